package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** A button drawn with images from the assets: one image normally, another while pressed. */
public class AssetButton extends ImageButton {
    public AssetButton(Context context) {
        super(context);
    }

    public AssetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(Bitmap normal, Bitmap pressed) {
        StateListDrawable images = new StateListDrawable();
        images.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(getResources(), pressed));
        images.addState(new int[0], new BitmapDrawable(getResources(), normal));
        setImageDrawable(images);
    }
}

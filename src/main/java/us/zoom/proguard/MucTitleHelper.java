/*
 * Sets a group's fallback title on a TextView from the given names and member count.
 */
package us.zoom.proguard;

import android.text.TextUtils;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.List;

/**
 * The title of a group without a name: some of its members' names, and how many more there are.
 */
public class MucTitleHelper {

    /** "Sam Lee, Priya Rao, Mia Chen +2" for five members of whom three are named. */
    public static void setMucTitle(IMProtos.MucNameList nameList, int count, TextView titleView, List<String> names,
            boolean showCount, Object extra) {
        String title = TextUtils.join(", ", names);
        // There is no suffix when showCount is off or count doesn't exceed the names, so three
        // names with count 3 give no "+0".
        titleView.setText(showCount && count > names.size() ? title + " +" + (count - names.size()) : title);
    }
}

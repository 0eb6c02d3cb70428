// Stands in for the meeting engine's accessor of the user's own participant record.
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;

public class MyUserHelper {
    public static CmmUser getMyself() {
        return ConfContextHelper.getInstance().getUserList().getMyself();
    }
}

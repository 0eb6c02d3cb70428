// Stands in for the meeting engine's accessor of the participants of the meeting in progress.
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUserList;

public class UserListHelper {
    public static CmmUserList getUserList() {
        return ConfContextHelper.getInstance().getUserList();
    }
}

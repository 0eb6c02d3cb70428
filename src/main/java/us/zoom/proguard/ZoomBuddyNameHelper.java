/*
 * Picks a contact's display name: the buddy's screen name whenever a buddy is given, even an empty
 * one; else metaInfo's; else an empty string when both are null. getBuddyDisplayName is the same
 * call.
 */
package us.zoom.proguard;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

/**
 * The name a contact is shown under.
 */
public class ZoomBuddyNameHelper {

    /** The contact's screen name, or metaInfo's when there is no contact record. */
    public static String getDisplayName(ZoomBuddy buddy, ZmBuddyMetaInfo metaInfo) {
        if (buddy != null) {
            return buddy.getScreenName();
        }
        return metaInfo == null ? "" : metaInfo.getScreenName();
    }

    public static String getBuddyDisplayName(ZoomBuddy buddy, ZmBuddyMetaInfo metaInfo) {
        return getDisplayName(buddy, metaInfo);
    }
}

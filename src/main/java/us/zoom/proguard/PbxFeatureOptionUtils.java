/*
 * Checks a list of PBX feature option bits for one bit number.
 */
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.PhoneProtos;

import java.util.List;

public class PbxFeatureOptionUtils {

    /** The changed options hold the option bit. */
    public static boolean containsOptionBit(List<PhoneProtos.CmmPBXFeatureOptionBit> optionBits, int bit) {
        // A null list holds nothing; otherwise the first entry whose getBit matches returns true,
        // so duplicates don't matter.
        if (optionBits == null) {
            return false;
        }
        for (PhoneProtos.CmmPBXFeatureOptionBit optionBit : optionBits) {
            if (optionBit.getBit() == bit) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Checks SMS recipient numbers: normalizeNumber strips the marks people type, and
 * isValidRecipientList checks each stripped number against the pattern.
 */
package us.zoom.proguard;

import java.util.List;

/**
 * Phone numbers of text messages: a number is written with an optional "+" and 3 to 15 digits, once the
 * spaces, dashes, dots and brackets people type are taken out.
 */
public class PbxSmsHelper {

    public static String normalizeNumber(String number) {
        // "+1 (555) 123-4567" becomes "+15551234567".
        return number == null ? null : number.replaceAll("[\\s().-]", "");
    }

    /** At least one number, and each of them a phone number. */
    public static boolean isValidRecipientList(List<String> numbers) {
        if (numbers == null || numbers.isEmpty()) {
            return false;
        }
        for (String number : numbers) {
            // "+15551234567" has 11 digits and passes; "12" is too short, and a single null entry
            // fails the whole list.
            if (number == null || !normalizeNumber(number).matches("\\+?[0-9]{3,15}")) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Holds a contact's raw phone numbers and cleans one up each time it is read.
 */
package com.belrozo.videobox.model;

import java.io.Serializable;
import java.util.List;

import us.zoom.business.buddy.IBuddyExtendInfo;

/**
 * A contact's phone numbers, in the form that dials them (digits, "+" in front).
 */
public class ZmBuddyExtendInfo implements IBuddyExtendInfo, Serializable {
    private final List<String> phoneNumbers;

    public ZmBuddyExtendInfo(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    /** Null for an index past the numbers. */
    public String getNormalizedPhoneNumber(int index) {
        // Every character except '+' and digits is stripped, so "+1 (202) 555-0100" becomes
        // "+12025550100". A negative index still reaches get and throws.
        return index < phoneNumbers.size() ? phoneNumbers.get(index).replaceAll("[^+\\d]", "") : null;
    }
}

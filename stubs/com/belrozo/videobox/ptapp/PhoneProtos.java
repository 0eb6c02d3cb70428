// Stands in for the phone engine's protocol records: a PBX feature option as the admin sets it, and an
// SMS message with its sender and recipients.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneProtos {

    /** One feature option of the PBX, by its bit number: turned on (action true) or off. */
    public static class CmmPBXFeatureOptionBit {
        private final int bit;
        private final boolean action;

        public CmmPBXFeatureOptionBit(int bit, boolean action) {
            this.bit = bit;
            this.action = action;
        }

        public int getBit() {
            return bit;
        }

        public boolean getAction() {
            return action;
        }
    }

    public static class PBXMessageContact {
        private final String phoneNumber;

        public PBXMessageContact(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    /** A text message, with the pictures that went with it (their paths). */
    public static class PBXMessage {
        private final String id;
        private final PBXMessageContact fromContact;
        private final List<PBXMessageContact> toContacts = new ArrayList<>();
        private final String text;
        private final List<String> files;

        public PBXMessage(String id, String fromNumber, List<String> toNumbers, String text, List<String> files) {
            this.id = id;
            this.fromContact = new PBXMessageContact(fromNumber);
            for (String number : toNumbers) {
                toContacts.add(new PBXMessageContact(number));
            }
            this.text = text;
            this.files = files == null ? Collections.<String>emptyList() : new ArrayList<>(files);
        }

        public String getId() {
            return id;
        }

        public PBXMessageContact getFromContact() {
            return fromContact;
        }

        /**
         * The message's own list is handed out and callers can change it, where a protobuf
         * message's list getter returns an unmodifiable list.
         */
        public List<PBXMessageContact> getToContactsList() {
            return toContacts;
        }

        public String getText() {
            return text;
        }

        public List<String> getFilesList() {
            return files;
        }
    }
}

// Stands in for the phone engine's call manager. start() sets the phone side going from the data file
// res/raw/zm_pbx_data.json: the PBX feature options that the admin turned on (45 text messages, 46
// pictures in them) and, through PbxMessageManager, the SMS conversations and the restricted numbers.
// Listeners hear each change of the options; changeFeatureOptions() makes one, as the admin would.
package com.belrozo.videobox.sip.server;

import android.content.Context;

import com.belrozo.videobox.ptapp.PhoneProtos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import us.zoom.videomeetings.R;

public class CmmSIPCallManager {
    private static final int OPTION_SMS = 45;
    private static final int OPTION_MMS = 46;
    private static final CmmSIPCallManager instance = new CmmSIPCallManager();
    private final List<SIPCallEventListenerUI.SimpleSIPCallEventListener> listeners = new ArrayList<>();
    private final Set<Integer> featureOptions = new HashSet<>();

    public static CmmSIPCallManager getInstance() {
        return instance;
    }

    /** data holds "featureOptions" (the bits turned on), "restrictedNumbers" and "sessions" (see PbxMessageManager). */
    public static void start(Context context) {
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.zm_pbx_data), "UTF-8")) {
            JSONObject data = new JSONObject(scanner.useDelimiter("\\A").next());
            instance.featureOptions.clear();
            JSONArray options = data.getJSONArray("featureOptions");
            for (int i = 0; i < options.length(); i++) {
                instance.featureOptions.add(options.getInt(i));
            }
            PbxMessageManager.getInstance().load(data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addListener(SIPCallEventListenerUI.SimpleSIPCallEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SIPCallEventListenerUI.SimpleSIPCallEventListener listener) {
        listeners.remove(listener);
    }

    public boolean isSMSEnabled() {
        return featureOptions.contains(OPTION_SMS);
    }

    /** Pictures go in text messages only. */
    public boolean isMMSEnabled() {
        return isSMSEnabled() && featureOptions.contains(OPTION_MMS);
    }

    /** The admin's change of feature options: each bit turned on or off, then the listeners told. */
    public void changeFeatureOptions(List<PhoneProtos.CmmPBXFeatureOptionBit> optionBits) {
        for (PhoneProtos.CmmPBXFeatureOptionBit optionBit : optionBits) {
            if (optionBit.getAction()) {
                featureOptions.add(optionBit.getBit());
            } else {
                featureOptions.remove(optionBit.getBit());
            }
        }
        for (SIPCallEventListenerUI.SimpleSIPCallEventListener listener : new ArrayList<>(listeners)) {
            listener.OnPBXFeatureOptionsChanged(optionBits);
        }
    }
}

package com.lantanor.pet.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lantanor.networkrequest.constant.SharedPreference;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.model.User;

/**
 * Gives the logged-in user as saved at login (Gson JSON under "sp_user_info").
 */
public class DataManager {

    private static DataManager instance;
    private final Gson gson = new Gson();

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Reads the stored user on every call, since the screens write it without telling this class.
     * Never null: an empty User when nothing is stored.
     */
    public User getUser(Context context) {
        String json = SharedPreferenceUtil.getSharedStringData(context, SharedPreference.USER_INFO);
        User user = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                user = gson.fromJson(json, User.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        return user == null ? new User() : user;
    }
}

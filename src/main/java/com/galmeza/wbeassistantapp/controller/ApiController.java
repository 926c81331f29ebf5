/*
 * Keeps one Retrofit service built against GlobalHelper.WBE_ASSISTANT_APP and hands it out.
 * getInstance compares the URL the cached service was built with to the current value and builds a
 * new one on any difference, so calls made after that static changes go to the new address.
 */
package com.galmeza.wbeassistantapp.controller;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit service for GlobalHelper.WBE_ASSISTANT_APP; it is built again when that URL
 * changes.
 */
public final class ApiController {

    private static ApiController instance;
    private final String baseUrl;
    private final WbeAssistantAppApis apiService;

    private ApiController() {
        baseUrl = GlobalHelper.WBE_ASSISTANT_APP;
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WbeAssistantAppApis.class);
    }

    public static synchronized ApiController getInstance(Context context) {
        // Synchronized, so the check and the rebuild happen as one step when two threads ask at
        // once.
        if (instance == null || !instance.baseUrl.equals(GlobalHelper.WBE_ASSISTANT_APP)) {
            instance = new ApiController();
        }
        return instance;
    }

    public WbeAssistantAppApis getAPIService() {
        return apiService;
    }
}

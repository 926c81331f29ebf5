/*
 * Retrofit interface for the show service: one GET for the whole show list and three form-encoded
 * POSTs whose fields travel as name=value pairs in the body.
 */
package com.galmeza.wbeassistantapp.controller;

import com.galmeza.wbeassistantapp.models.AllShowsResponse;
import com.galmeza.wbeassistantapp.models.SubmitSurveyResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface WbeAssistantAppApis {


    /**
     * Relative paths, resolved against the base URL of the Retrofit instance that builds this
     * interface.
     */
    @GET("shows/getShows_complete_time.php")
    Call<AllShowsResponse> getAllShowsList();

    @FormUrlEncoded
    @POST("shows/submitSurvey.php")
    Call<SubmitSurveyResponse> submitSurvey(@Field("data") String data);

    @FormUrlEncoded
    @POST("shows/userCheckIn.php")
    Call<SubmitSurveyResponse> userCheckIn(@Field("Name") String name, @Field("Email") String
            email);


    @FormUrlEncoded
    @POST("shows/updateShow.php")
    Call<SubmitSurveyResponse> updateShowTime(@Field("ID") int id,
                                              @Field("ShowTime") String showTime);

}

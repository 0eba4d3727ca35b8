/*
 * Declares one form-encoded POST that sends a token and an app id and returns a GridAdModel.
 */
package com.garberia.zombiephoto.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("getGridBannderAddApi")
     Call<GridAdModel> getGridAd(@Field("token") String token,@Field("app_Id") String applicationId);
}

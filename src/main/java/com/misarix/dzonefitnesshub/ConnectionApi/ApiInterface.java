/*
 * Declares the Retrofit endpoints the app calls; Retrofit builds the implementation at runtime,
 * and each method returns a Call that sends nothing until the caller executes or enqueues it.
 * Every endpoint is a form-encoded POST with one field named data. Every reply is read into
 * CommonResponse, whose single string holds the reply's data value, so none of the richer Model
 * classes is returned by any method here. Paths are relative and resolve against the base URL
 * given to the Retrofit builder.
 */
package com.misarix.dzonefitnesshub.ConnectionApi;

import com.misarix.dzonefitnesshub.Model.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("udes/crat")
    Call<CommonResponse> create(@Field("data") String data);

    @FormUrlEncoded
    @POST("udes/lgn")
    Call<CommonResponse> join(@Field("data") String data);


    @FormUrlEncoded
    @POST("udes/fgt_pwd")
    Call<CommonResponse> reset(@Field("data") String data);


    /**
     * Both path segments come from the caller, so this one method can reach any two-segment route.
     * Retrofit URL-encodes each replacement, so a slash inside unt or kiu does not add a segment.
     * A null for either makes Retrofit throw when the request is built.
     */
    @FormUrlEncoded
    @POST("{unt}/{kiu}")
    Call<CommonResponse> getUiView(@Path("unt") String unt, @Path("kiu") String kiu, @Field("data") String data);


    @FormUrlEncoded
    @POST("cnt/cat_lst")
    Call<CommonResponse> getCategory(@Field("data") String data);

    @FormUrlEncoded
    @POST("cnt/exset_lst")
    Call<CommonResponse> getExerciseSets(@Field("data") String data);

    @FormUrlEncoded
    @POST("cnt/cnt_lst")
    Call<CommonResponse> getContents(@Field("data") String data);


    @FormUrlEncoded
    @POST("udes/tre_lst")
    Call<CommonResponse> getTreeList(@Field("data") String data);

    @FormUrlEncoded
    @POST("pnts/pnts_lst")
    Call<CommonResponse> getPoints(@Field("data") String data);

    @FormUrlEncoded
    @POST("preq/req_lst")
    Call<CommonResponse> getPReqLst(@Field("data") String data);


    @FormUrlEncoded
    @POST("preq/sbmt_req")
    Call<CommonResponse> sendPReq(@Field("data") String data);

    @FormUrlEncoded
    @POST("uquy/sbmt_quy")
    Call<CommonResponse> sendMsg(@Field("data") String data);

    @FormUrlEncoded
    @POST("dwrk/gwrk")
    Call<CommonResponse> getWorkoutList(@Field("data") String data);

    @FormUrlEncoded
    @POST("dwrk/svwrk")
    Call<CommonResponse> saveWorkout(@Field("data") String data);

    @FormUrlEncoded
    @POST("lap/apld")
    Call<CommonResponse> setAds(@Field("data") String data);

    @FormUrlEncoded
    @POST("lads/sv_ld")
    Call<CommonResponse> saveAdLoad(@Field("data") String data);
}

/*
 * Gson-mapped holder for order detail fields; each field is filled from the JSON key named in its
 * SerializedName annotation, not from its Java name.
 */
package com.ellenia.delivergooddriver.PojoPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoreDetail {

    @SerializedName("item_type")
    @Expose
    public String item_type;
    @SerializedName("due_time")
    @Expose
    public String due_time;
    @SerializedName("info")
    @Expose
    public String pickupInfo;
    @SerializedName("email")
    @Expose
    public String pickupEmail;
    @SerializedName("phone_number")
    @Expose
    public String pickupPhoneNumber;

    @SerializedName("user_name")
    @Expose
    public String pickupUserName;

    @SerializedName("address")
    @Expose
    public String pickupAddress;

    @SerializedName("tracking_no")
    @Expose
    public String trackingNo;

    /**
     * Filled from the package_info key; renaming the Java field keeps that binding because Gson
     * matches on the annotation.
     */
    @SerializedName("package_info")
    @Expose
    public String deliveryAddress;

    @SerializedName("id")
    @Expose
    public Integer id;
}

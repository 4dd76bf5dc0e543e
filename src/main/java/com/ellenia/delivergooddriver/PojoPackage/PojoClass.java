/*
 * Mutable holder for one order or package, built and read through getter and setter pairs that
 * each just store or return one field. An order instance can carry its packages as a list of
 * further instances of this same class through arrPackages, and it separately exposes a public
 * moreDetails list of Gson-mapped detail records. Nothing is validated or converted: every value
 * except the pick-up flag is kept as the String it was given.
 */
package com.ellenia.delivergooddriver.PojoPackage;

import java.util.ArrayList;
import java.util.List;

public class PojoClass {

    /**
     * These fields have no defaults, so each getter returns null until its setter has run.
     */
    private String sOrderNo;
    private String sOrderid;
    private String sPrice;
    private String sPackageCount;
    private String sPService;
    private String sPackageId;
    private String sPSize;
    private String sPPrice;
    private String sPDistance;
    private String sPTrackingNo;
    private String sPPickAddress;
    private String sPDropoffAddress;
    /**
     * Coordinates are kept as Strings, so a caller that needs numbers must parse them and handle
     * null or non-numeric text itself.
     */
    private String sPPickLat;
    private String sPPickLng;
    private String sPDroplat;
    private String sPDropLng;
    private String sPPickAppartment;
    private String sPDropAppartmentNo;
    private String sPackageState;
    private String delivered_time;
    private String sDelivery_Receipt;
    /**
     * A Boolean object rather than a primitive, so it has three states: true, false, or null when
     * never set; unboxing it into a boolean while it is null throws a NullPointerException.
     */
    private Boolean Is_Picked;


    /**
     * Nested instances of this same class, left null until setArrPackages is called, unlike
     * moreDetails, which starts as an empty list.
     */
    private List<PojoClass> arrPackages ;

    /**
     * Public and created empty with each instance, so callers can add to it directly without a
     * null check.
     */
    public List<MoreDetail> moreDetails = new ArrayList<>();

    public String getsOrderNo() {
        return sOrderNo;
    }

    public void setsOrderNo(String sOrderNo) {
        this.sOrderNo = sOrderNo;
    }

    public String getsPrice() {
        return sPrice;
    }

    public void setsPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public String getsOrderid() {
        return sOrderid;
    }

    public void setsOrderid(String sOrderid) {
        this.sOrderid = sOrderid;
    }

    public String getsPackageCount() {
        return sPackageCount;
    }

    public void setsPackageCount(String sPackageCount) {
        this.sPackageCount = sPackageCount;
    }

    public String getsPackageId() {
        return sPackageId;
    }

    public void setsPackageId(String sPackageId) {
        this.sPackageId = sPackageId;
    }

    public String getsPSize() {
        return sPSize;
    }

    public void setsPSize(String sPSize) {
        this.sPSize = sPSize;
    }

    public String getsPService() {
        return sPService;
    }

    public void setsPService(String sPService) {
        this.sPService = sPService;
    }

    public String getsPPrice() {
        return sPPrice;
    }

    public void setsPPrice(String sPPrice) {
        this.sPPrice = sPPrice;
    }

    public String getsPDistance() {
        return sPDistance;
    }

    public void setsPDistance(String sPDistance) {
        this.sPDistance = sPDistance;
    }

    public String getsPTrackingNo() {
        return sPTrackingNo;
    }

    public void setsPTrackingNo(String sPTrackingNo) {
        this.sPTrackingNo = sPTrackingNo;
    }

    public String getsPPickAddress() {
        return sPPickAddress;
    }

    public void setsPPickAddress(String sPPickAddress) {
        this.sPPickAddress = sPPickAddress;
    }

    public String getsPDropoffAddress() {
        return sPDropoffAddress;
    }

    public void setsPDropoffAddress(String sPDropoffAddress) {
        this.sPDropoffAddress = sPDropoffAddress;
    }

    public String getsPPickLat() {
        return sPPickLat;
    }

    public void setsPPickLat(String sPPickLat) {
        this.sPPickLat = sPPickLat;
    }

    public String getsPPickLng() {
        return sPPickLng;
    }

    public void setsPPickLng(String sPPickLng) {
        this.sPPickLng = sPPickLng;
    }

    public String getsPPickAppartment() {
        return sPPickAppartment;
    }

    public void setsPPickAppartment(String sPPickAppartment) {
        this.sPPickAppartment = sPPickAppartment;
    }

    public String getsPDroplat() {
        return sPDroplat;
    }

    public void setsPDroplat(String sPDroplat) {
        this.sPDroplat = sPDroplat;
    }

    public String getsPDropLng() {
        return sPDropLng;
    }

    public void setsPDropLng(String sPDropLng) {
        this.sPDropLng = sPDropLng;
    }

    public String getsPDropAppartmentNo() {
        return sPDropAppartmentNo;
    }

    public void setsPDropAppartmentNo(String sPDropAppartmentNo) {
        this.sPDropAppartmentNo = sPDropAppartmentNo;
    }

    public List<PojoClass> getArrPackages() {
        return arrPackages;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getArrPackages.
     */
    public void setArrPackages(List<PojoClass> arrPackages) {
        this.arrPackages = arrPackages;
    }

    public String getsPackageState() {
        return sPackageState;
    }

    public void setsPackageState(String sPackageState) {
        this.sPackageState = sPackageState;
    }


    public String getsDelivery_Receipt() {
        return sDelivery_Receipt;
    }

    public void setsDelivery_Receipt(String sDelivery_Receipt) {
        this.sDelivery_Receipt = sDelivery_Receipt;
    }

    public Boolean getIs_Picked() {
        return Is_Picked;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without needing this.
     */
    public void setIs_Picked(Boolean is_Picked) {
        Is_Picked = is_Picked;
    }

    public String getDelivered_time() {
        return delivered_time;
    }

    public void setDelivered_time(String delivered_time) {
        this.delivered_time = delivered_time;
    }
}

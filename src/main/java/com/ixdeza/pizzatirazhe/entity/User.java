/*
 * Holds the user's profile, subscription codes, order counters and reagent counters. The profile
 * fields and the two subscription codes have setters. The counters and the address list have only
 * getters, so they change only when a new User is parsed. The no-arg constructor runs the field
 * initializer, so when the JSON has no addresses key the list is empty rather than null.
 */
package com.ixdeza.pizzatirazhe.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user, parsed by Gson from the server's {@code user} object and kept in the
 * {@code user} preference; the field names are the JSON keys.
 */
public class User {

    private String mobile;
    /**
     * With the lower-case f and l, the getters are named getfName and getlName. Renaming these
     * fields for style would also change the JSON keys they are read from and saved under.
     */
    private String fName;
    private String lName;
    private String address;
    private String email;
    private int districtId;
    private int subscriptionCode;
    /**
     * Integer, not int, so it can be null when the JSON value is null or absent. Unboxing a null
     * value into an int throws NullPointerException, so callers must check for null first.
     */
    private Integer reagentSubscriptionCode;
    /**
     * These order counters have no setters; a fresh value arrives only with a newly parsed User.
     */
    private int totalOrderCount;
    private int successOrderCount;
    private int failedOrderCount;
    private int acceptedOrderCount;
    private int pendingOrderCount;
    private int hasReagentOff1;
    private int reagentOff2TimeLeft;
    private int reagentCount;
    private int reagentOffUsedIn;
    /**
     * Starts empty, so callers can iterate it without a null check when the JSON has no addresses.
     */
    private List<Address> addresses = new ArrayList<>();

    public User() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getSubscriptionCode() {
        return subscriptionCode;
    }

    public void setSubscriptionCode(int subscriptionCode) {
        this.subscriptionCode = subscriptionCode;
    }

    public Integer getReagentSubscriptionCode() {
        return reagentSubscriptionCode;
    }

    public void setReagentSubscriptionCode(Integer reagentSubscriptionCode) {
        this.reagentSubscriptionCode = reagentSubscriptionCode;
    }

    public int getTotalOrderCount() {
        return totalOrderCount;
    }

    public int getSuccessOrderCount() {
        return successOrderCount;
    }

    public int getFailedOrderCount() {
        return failedOrderCount;
    }

    public int getAcceptedOrderCount() {
        return acceptedOrderCount;
    }

    public int getPendingOrderCount() {
        return pendingOrderCount;
    }

    public int getHasReagentOff1() {
        return hasReagentOff1;
    }

    public int getReagentOff2TimeLeft() {
        return reagentOff2TimeLeft;
    }

    public int getReagentCount() {
        return reagentCount;
    }

    public int getReagentOffUsedIn() {
        return reagentOffUsedIn;
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}

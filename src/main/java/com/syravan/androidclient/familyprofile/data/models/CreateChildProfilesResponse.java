/*
 * Holds the server's reply to creating child profiles: a redirect string and the created profiles
 * as ChildProfile objects, filled by Gson through the SerializedName keys.
 */
package com.syravan.androidclient.familyprofile.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//
// Model for child profiles creation response
//
public class CreateChildProfilesResponse {

    @SerializedName("redirect")
    private String serverRedirect;

    /**
     * Stays null if the reply has no profiles key.
     */
    @SerializedName("profiles")
    private List<ChildProfile> childProfilesList;

    public String getServerRedirect() {
        return serverRedirect;
    }

    public void setServerRedirect(String serverRedirect) {
        this.serverRedirect = serverRedirect;
    }

    public List<ChildProfile> getChildProfilesList() {
        return childProfilesList;
    }

    public void setChildProfilesList(List<ChildProfile> childProfilesList) {
        this.childProfilesList = childProfilesList;
    }
}

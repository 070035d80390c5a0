/*
 * Describes one third-party account entry: an image ID, platform, name, external ID and whether it
 * is bound. The constructor sets every field at once, and the setters change them one at a time.
 */
package com.nordania.wnwd.model;

public class ThirdPartyEntity {

    private String name;
    private Integer imageId;
    private String platform;
    private boolean isbind;
    private String thirdId;

    /**
     * Parameters come in the order image, platform, name, thirdId, isBind; isBind is a Boolean
     * unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public ThirdPartyEntity(Integer image, String platform, String name, String thirdId, Boolean isBind) {
        this.imageId = image;
        this.platform = platform;
        this.name = name;
        this.thirdId = thirdId;
        this.isbind = isBind;
    }

    public Integer getImageId() {
        return imageId;
    }

    /**
     * The boolean getter is named isbind(), following the field name.
     */
    public boolean isbind() {
        return isbind;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }
}

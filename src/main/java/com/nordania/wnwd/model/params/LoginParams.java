/*
 * Holds the telephone and secret for a login and implements Android Parcelable, so an instance can
 * be written into a Parcel and rebuilt from one.
 */
package com.nordania.wnwd.model.params;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginParams implements Parcelable{
    private String secret;//	密码

    private String telephone;//	手机号码

    public LoginParams(String telephone, String secret) {
        this.telephone = telephone;
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Writes telephone before secret; the Parcel constructor reads them in that same order,
        // and changing one order without the other would swap the two values.
        dest.writeString(telephone);
        dest.writeString(secret);
    }

    /**
     * Android needs a public static CREATOR field to rebuild Parcelable objects; it delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<LoginParams> CREATOR = new Creator<LoginParams>() {
        @Override
        public LoginParams createFromParcel(Parcel parcel) {
            return new LoginParams(parcel);
        }

        @Override
        public LoginParams[] newArray(int size) {
            return new LoginParams[size];
        }
    };

    protected LoginParams(Parcel parcel) {
        this.telephone = parcel.readString();
        this.secret = parcel.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }
}

package com.nordania.wnwd.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The secret LoginActivity and RegisterActivity send is what the server keeps: MD5 hex of the password. */
public class PasswordEncryptionTest {

    @Test
    public void secretIsLowerCaseMd5HexWithLeadingZerosKept() {
        // users.password of the seeded accounts, whose password is 123456.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", ToastUtil.encryptPassword("123456"));
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", ToastUtil.encryptPassword("363"));
        assertEquals("d18902dd4cc8df459a9e769dc749888d", ToastUtil.encryptPassword("密码123"));
    }
}

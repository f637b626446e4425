package com.utils;

import com.zalsatia.publiz.utils.EncodeUtils;

/**
 * RSA (PKCS1) encryption with a Base64 public key, Base64 out.
 */
public class RSAUtils {

    public static String encrypt(String plain, String publicKey) throws Exception {
        return EncodeUtils.INSTANCE.RSAEncrypt(plain, publicKey);
    }
}

/*
 * Provides RSA encryption and decryption of UTF-8 strings and an MD5 hex digest. Keys and
 * ciphertext are passed as Base64 text. Both RSA methods decode the key, build it with KeyFactory
 * and run an RSA/ECB/PKCS1Padding Cipher. Below API level P the key factory is requested from the
 * "BC" provider.
 */
package com.zalsatia.publiz.utils

import android.os.Build
import android.util.Base64
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object EncodeUtils {

    private const val RSA = "RSA"
    private const val ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding"

    /**
     * The public key must be Base64 of an X.509 SubjectPublicKeyInfo encoding. With PKCS#1 padding
     * the UTF-8 input can be at most the key size in bytes minus 11, for example 245 bytes for a
     * 2048-bit key; longer input makes doFinal throw. The result is Base64 with NO_WRAP, so it
     * contains no line breaks.
     */
    @Throws(Exception::class)
    fun RSAEncrypt(plainText: String, publicKey: String?): String {

        // 拿到字节数组
        val publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT)

        // 根据安卓版本的要求去创建KeySpec, 再由工厂创建PublicKey
        val rsaPublicKey = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val x509EncodedKeySpec = X509EncodedKeySpec(publicKeyBytes)
            KeyFactory.getInstance(RSA).generatePublic(x509EncodedKeySpec) as RSAPublicKey
        } else {
            val x509EncodedKeySpec = X509EncodedKeySpec(publicKeyBytes)
            KeyFactory.getInstance(RSA, "BC").generatePublic(x509EncodedKeySpec) as RSAPublicKey
        }

        // 用密钥创建Cipher
        val encryptCipher = Cipher.getInstance(ECB_PKCS1_PADDING)
        encryptCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey)

        val charset = Charset.forName("UTF-8")
        val byteArray = plainText.toByteArray(charset)

        return Base64.encodeToString(encryptCipher.doFinal(byteArray), Base64.NO_WRAP)
    }

    /**
     * The private key must be Base64 of a PKCS#8 encoding. Bad Base64, a wrong key or damaged
     * ciphertext throws to the caller. The decrypted bytes are read back as UTF-8.
     */
    @Throws(Exception::class)
    fun RSADecrypt(cipherText: String?, privateKey: String?): String {
        // 拿到Base64字节数组
        val cipherBytes = Base64.decode(cipherText, Base64.DEFAULT)
        val privateKeyBytes = Base64.decode(privateKey, Base64.DEFAULT)

        // 直接生成PrivateKey
        val rsaPrivateKey = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val pkcs8EncodedKeySpec = PKCS8EncodedKeySpec(privateKeyBytes)
            KeyFactory.getInstance(RSA).generatePrivate(pkcs8EncodedKeySpec) as RSAPrivateKey
        } else {
            val pkcs8EncodedKeySpec = PKCS8EncodedKeySpec(privateKeyBytes)
            KeyFactory.getInstance(RSA, "BC").generatePrivate(pkcs8EncodedKeySpec) as RSAPrivateKey
        }

        // 解密
        val decryptCipher = Cipher.getInstance(ECB_PKCS1_PADDING)
        decryptCipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey)
        return String(decryptCipher.doFinal(cipherBytes), Charsets.UTF_8)
    }

    /**
     * Returns 32 lowercase hex characters for the UTF-8 bytes of str, or an empty string if MD5 is
     * unavailable.
     */
    fun md5Encode(str: String): String {
        //1.创建MessageDigest对象
        try {
            val md5 = MessageDigest.getInstance("MD5")
            //2.将要加密的字符串转换成字节数组，并进行加密
            val digest = md5.digest(str.toByteArray())
            //3.将加密后的字节数组转换成字符串
            val stringBuffer = StringBuffer()
            digest.forEach {
                // Masking turns the signed byte into 0..255. For example, byte -1 gives 255, which
                // becomes "ff"; byte 10 gives "a", which the padding below turns into "0a".
                val i = 0xff and it.toInt()
                var hexs = Integer.toHexString(i)
                // 如果长度不足两位，在结果前补零 转十六进制可能把0给抹掉
                if (hexs.length < 2) {
                    hexs = "0$hexs"
                }
                stringBuffer.append(hexs)
            }
            return stringBuffer.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

}

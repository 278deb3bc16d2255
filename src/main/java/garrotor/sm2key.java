/*
 * Forwards key-device operations (PIN check, certificate reads, random generation, seal signing
 * and checking, certificate encryption and private-key decryption) to the native library.
 * Symmetric string and file encryption is done in Java through XjcaCert.crypt.
 */
package garrotor;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

import jaldeRio.XjcaCert;

/**
 * USB key 接口, 经 dellLoad.CLibrary 调用本地驱动; 对称加解密用 XjcaCert.crypt, mode 为其算法下标.
 */
public class sm2key {

    private final dellLoad.CLibrary lib = dellLoad.CLibrary.INSTANCE;

    public boolean XJCA_CspInstalled() {
        return lib.XJCA_CspInstalled();
    }

    public boolean XJCA_KeyInserted() {
        return lib.XJCA_KeyInserted();
    }

    public boolean init(String pin) {
        return lib.XJCA_VerifyPin(pin);
    }

    public String getCertificate(String container) {
        return lib.XJCA_GetCertificate();
    }

    public String getExportCertificate(String container) {
        return lib.XJCA_ExportExChangeUserCert();
    }

    public String getCertDetail(String cert, int item) {
        return lib.XJCA_GetCertinfo(cert, item);
    }

    public String genRandomKey() {
        return lib.XJCA_GenRandom(8);
    }

    public String signData(String data, int detached, int type) {
        return lib.XJCA_SignSeal(data, detached);
    }

    public boolean verifySignData(String data, String seal, int type) {
        // The seal is checked against the certificate read from the key at call time. The native
        // call takes the seal before the data, the reverse of this method's order.
        return lib.XJCA_VerifySeal(seal, data, lib.XJCA_GetCertificate());
    }

    public String encryptPubKey(String data, String cert, int type) {
        return lib.XJCA_EncryptData(cert, data);
    }

    public String decryptPriKey(String data, int type) {
        return lib.XJCA_DecryptData(data);
    }

    /**
     * Text goes from UTF-8 to bytes, through the cipher, then to Base64, and decryptData undoes
     * each step in reverse. Mode 0, 1 and 2 pick DES, DESede and AES; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public String encryptData(String data, String key, int mode) throws Exception {
        return Base64.encodeBase64String(XjcaCert.crypt(Cipher.ENCRYPT_MODE, data.getBytes("UTF-8"), key, mode));
    }

    public String decryptData(String data, String key, int mode) throws Exception {
        return new String(XjcaCert.crypt(Cipher.DECRYPT_MODE, Base64.decodeBase64(data), key, mode), "UTF-8");
    }

    /**
     * The whole input file is read into memory and the result is written to out, which Files.write
     * creates or truncates.
     */
    public void encryptFile(String in, String out, String key, int mode) throws Exception {
        Files.write(Paths.get(out), XjcaCert.crypt(Cipher.ENCRYPT_MODE, Files.readAllBytes(Paths.get(in)), key, mode));
    }

    public void decryptFile(String in, String out, String key, int mode) throws Exception {
        Files.write(Paths.get(out), XjcaCert.crypt(Cipher.DECRYPT_MODE, Files.readAllBytes(Paths.get(in)), key, mode));
    }
}

package garrotor;

import com.sun.jna.Library;
import com.sun.jna.Native;

public class dellLoad {

    /**
     * This is jaldeRio.timestamp.Configuration, a different class from the Configuration in this
     * package.
     */
    static jaldeRio.timestamp.Configuration configuration = jaldeRio.timestamp.Configuration.getInstance();
    /**
     * 本地库接口, 库路径取自配置项 DLLPath.
     */
    public interface CLibrary extends Library {
        /**
         * Loaded once, when CLibrary is first initialized, so DLLPath is read only then; later
         * changes to it do not affect INSTANCE.
         */
        CLibrary INSTANCE = Native.loadLibrary(configuration.getValue("DLLPath"), CLibrary.class);
        //读取证书序列号
        String XJCA_GetCertSN();
        //验证PIN码
        boolean XJCA_VerifyPin(String ContainerPin);
        //检测CSP是否可用
        boolean XJCA_CspInstalled();
        //检测证书是否插入
        boolean XJCA_KeyInserted();
        //获取证书
        String  XJCA_GetCertificate();
        //获取证书信息
        String XJCA_GetCertinfo(String CertTxt, int certinfo);
        //生成随机数
        String XJCA_GenRandom(int randomLen);
        //创建数字签名
        String XJCA_SignSeal(String Pkcs7Data, int Detached);
        //验证数字签名
        boolean XJCA_VerifySeal(String Pkcs7Info, String Pkcs7Data, String CertTxt);
        //加密数据
        String XJCA_EncryptData(String KeyValue, String DataIn);
        //解密数据
        String XJCA_DecryptData(String DataKey);
        //导出用户交换证书
        String XJCA_ExportExChangeUserCert();

    }
}

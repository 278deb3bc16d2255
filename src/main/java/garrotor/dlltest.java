/*
 * Exercises sm2key in one console run, printing each result; later steps consume earlier outputs,
 * so order matters: the certificate feeds the detail lookup, the signature feeds verification, the
 * exported certificate feeds public-key encryption, and the random value is the symmetric key.
 */
package garrotor;

public class dlltest {
    public static void main(String[] args) {
        sm2key sm2 = new sm2key();
        //检测驱动是否安装
        boolean cspstate = sm2.XJCA_CspInstalled();
        System.out.println("驱动:" + (cspstate == true ? "已安装" : "未安装"));
        //检测安全证书是否插入
        boolean keystate = sm2.XJCA_KeyInserted();
        System.out.println("证书:" + (keystate == true ? "已插入" : "未插入"));
        //校验口令
        boolean state = false;
        // The result is only printed; later steps run even if the check fails.
        state = sm2.init("123456");
        System.out.println("校验密码:" + (state == true ? "成功" : "失败"));
        //获取证书与导出证书
        String certificate = sm2.getCertificate("");
        String Export = sm2.getExportCertificate("");
        System.out.println("证书:" + certificate);
        String CertDetail = sm2.getCertDetail(certificate, 1);
        System.out.println("证书信息:" + CertDetail);
        //生成随机数
        String Random = sm2.genRandomKey();
        System.out.println("随机数:" + Random);
        //签名与验签
        String Signstr = sm2.signData("123456", 0, 0);
        boolean verifysign = sm2.verifySignData("123456", Signstr, 0);
        System.out.println("验签:" + (verifysign == true ? "成功" : "失败"));
        //对称加解密
        try {
            String encryptstr = sm2.encryptData("123456", Random, 0);
            System.out.println("加密后的字串是：" + encryptstr);
            String decryptstr = sm2.decryptData(encryptstr, Random, 0);
            System.out.println("消息对称解密:" + decryptstr);

            // decryptFile on the next line reads the file written here, so this call must come
            // first.
            sm2.encryptFile("D:\\dzqz.txt", "D:\\dzqz2.txt", Random, 0);
            sm2.decryptFile("D:\\dzqz2.txt", "F:\\dzqz3.txt", Random, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //非对称加解密
        String strData = sm2.encryptPubKey(Random, Export, 0);
        System.out.println("非对称加密:" + strData);
        String pridec = sm2.decryptPriKey(strData, 0);
        System.out.println("非对称解密:" + pridec);
    }
}

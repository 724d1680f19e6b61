/*
 * Generates a user certificate without a script. A CertConfig built from the user id is filled
 * with output paths for the private key, public key, request, certificate and PKCS#12 bundle,
 * along with the CA's certificate and key, and then CertGenerator.generateUserCert is called.
 */
package test;

import com.wintone.cert.CertConfig;
import com.wintone.cert.CertGenerator;

public class TestUserCert 
{

	public static void main(String[] args) 
	{
		String usrID="demo_user";
		CertConfig local_caCert=new CertConfig(usrID);
		local_caCert.password=usrID;
		// Every output file sits in a directory named after the config's name field: with name N,
		// the files are N_privkey.pem, N_pub.ppk, N_req.csr, N_cert.crt and N_cert.p12.
		String path="E:\\website\\cert\\"+local_caCert.name;
		local_caCert.privateKeyPath=path+"\\"+local_caCert.name+"_privkey.pem";
		local_caCert.publicKeyPath=path+"\\"+local_caCert.name+"_pub.ppk";
		local_caCert.requestPath=path+"\\"+local_caCert.name+"_req.csr";
		local_caCert.certPath=path+"\\"+local_caCert.name+"_cert.crt";
		local_caCert.p12Path=path+"\\"+local_caCert.name+"_cert.p12";
		// Validity in days, passed as a string; 3650 days is about ten years.
		local_caCert.validDays="3650";
		local_caCert.caPassword="CA_CERT_PASSWORD";
		String certRootPath="E:\\website\\root\\cert";
		// The CA certificate and private key are used to sign the user certificate.
		local_caCert.caCertPath=certRootPath+"\\ca_cert.crt";
		local_caCert.caPrivateKeyPath=certRootPath+"\\ca_privkey.pem";
		
		try 
		{
			CertGenerator local_generateCert=new CertGenerator(local_caCert);
			local_generateCert.generateUserCert();
			System.out.println("已生成用户证书");
		} 
		catch (Exception e) 
		{
			System.out.println("生成证书过程中出现错误！");
			e.printStackTrace();
		}
	}
	

}

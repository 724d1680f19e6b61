/*
 * Generates the server certificate. A CertConfig with an empty name gets the server certificate
 * and public-key output paths, and CertGenerator is given a batch script in the same directory.
 * The public-key path matches the one the exchange tests read.
 */
package test;

import com.wintone.cert.CertConfig;
import com.wintone.cert.CertGenerator;

public class TestServerCert 
{

	public static void main(String[] args) 
	{
		CertConfig local_caCert=new CertConfig("");
		String certServerPath="E:\\website\\cert\\server";
		local_caCert.certPath=certServerPath+"\\server_1_cert.crt";
		local_caCert.publicKeyPath=certServerPath+"\\server_1_pub.ppk";
		String sCmdPath=certServerPath+"\\create_server_cert.bat";
		try 
		{
			CertGenerator local_generateCert=new CertGenerator(local_caCert);
			local_generateCert.generateServerCert(sCmdPath);
			System.out.println("已生成Server证书");
		} 
		catch (Exception e) 
		{
			System.out.println("生成证书过程中出现错误！");
			e.printStackTrace();
		}
	}
	

}

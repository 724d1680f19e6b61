/*
 * Generates a root CA certificate. It hands a CertConfig with an empty name to CertGenerator,
 * together with the path of a batch script, and prints any failure instead of throwing it.
 */
package test;

import com.wintone.cert.CertConfig;
import com.wintone.cert.CertGenerator;

public class TestRootCert 
{

	public static void main(String[] args) 
	{
		CertConfig local_caCert=new CertConfig("");
		String sCmdPath="E:\\website\\cert\\root"+"\\create_ca_cert.bat";
		try 
		{
			CertGenerator local_generateCert=new CertGenerator(local_caCert);
			local_generateCert.generateRootCert(sCmdPath);
			System.out.println("已生成CA证书");
		} 
		catch (Exception e) 
		{
			System.out.println("生成证书过程中出现错误！");
			e.printStackTrace();
		}
	}
	

}

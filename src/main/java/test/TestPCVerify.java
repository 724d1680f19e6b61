/*
 * Runs the client and server halves of a signed, encrypted verification request in one process, in
 * the same way as the request part of the recognition test. The client builds a verification
 * parameter string, then encrypts and signs it into a DataPackage with the user's certificate and
 * the server's public key. The server side decrypts and verifies the package with the server
 * certificate and the user's public key, then parses and prints the password, param and datasource
 * fields. The reply steps are only announced by the closing messages.
 */
package test;

import com.wintone.Adaptor.CipherAdaptor;
import com.wintone.Adaptor.DataPackage;
import com.wintone.Adaptor.DataPlain;
import com.wintone.Adaptor.VerifyParam;

public class TestPCVerify 
{

	public static void main(String[] args) 
	{
		System.out.println("=======================非手机调用核验方法=======================");

		System.out.println("=======================客户端请求前的处理=======================");
		//设置本地参数
		CipherAdaptor client_CipherAdaptor=new CipherAdaptor();
		String certPath="E://website";
		String usrId="sample_user";
		// The key file paths are derived from the user id: "sample_user" gives
		// cert//sample_user//sample_user_cert.p12 under certPath.
		String userPubPath=certPath+"//cert//"+usrId+"//"+usrId+"_cert.p12";
		String userPubKeyPath=certPath+"//cert//"+usrId+"//"+usrId+"_pub.ppk";
		String userPasswd="XrMlcKKsqG+IKzJEAfvERA==";
		String serverPubPath=certPath+"//cert//server//server_1_pub.ppk";
		String strsrc="";
		
		strsrc=client_CipherAdaptor.setVerifyPlainParam("1A020201", "张三,110101199001011237", "sample_user");
		// Printed so it can be compared with the fields the server parses later.
		System.out.println("strsrc:"+strsrc);
		
		
		//加密签名时候的数据包
		DataPackage data=new DataPackage();
		
		try 
		{
			//加密和签名
			client_CipherAdaptor.sentEncode(usrId,userPubPath, userPasswd, serverPubPath,strsrc,data);

		} 
		catch (Exception e) 
		{
			System.out.println("加密或签名错误");
			e.printStackTrace();
		}
		
		
		System.out.println("=======================服务器端接收后的处理=======================");
		System.out.println("data.username:"+data.username);
		System.out.println("data.paramdata:"+data.paramdata);
		System.out.println("data.signdata:"+data.signdata);
		//接收的本地参数
		
		boolean result=true;
		CipherAdaptor local_CipherAdaptor=new CipherAdaptor();
		DataPlain data_plain=new DataPlain();
		
		try 
		{
			local_CipherAdaptor.getUserName(data.username);
			// A false return and an exception both send control to the failure branch.
			result=local_CipherAdaptor.receiveDecode(data.username, certPath+"//cert//server//server_1_cert.p12", "SERVER_CERT_PASSWORD", userPubKeyPath, data.paramdata, data.signdata,data_plain);
		} 
		catch (Exception e) 
		{
			System.out.println("解密或验证签名错误");
			e.printStackTrace();
			result=false;
		}

		if (result)
		{
			VerifyParam verifyParam=new VerifyParam();
			// The parsed result replaces the VerifyParam built on the line above.
			verifyParam=local_CipherAdaptor.getVerifyPlainParam(data_plain.strsrc);
			System.out.println("服务器解密后username:"+data_plain.username);
			System.out.println("服务器解密后password:"+verifyParam.password);
			System.out.println("服务器解密后param:"+verifyParam.param);
			System.out.println("服务器解密后datasource:"+verifyParam.datasource);

		}	
		else
		{
			System.out.println("验证签名失败，请检查签名时的证书是否正确");
		}

		
		System.out.println("=======================服务器返回结果前的处理同非手机识别的相关处理=======================");
		
		
		System.out.println("=======================客户端收到结果后处理同非手机识别的相关处理=======================");
		
	}

}

/*
 * Runs both sides of a signed, encrypted recognition exchange in one process. A client adaptor
 * packs an image path into a parameter string and encrypts and signs it into a DataPackage. A
 * second adaptor decrypts and verifies the package with the server keys and parses the parameters
 * back. A third encrypts and signs an XML result with the server keys, and a fourth splits that
 * reply and verifies it with the client's keys. Each step prints its output, and errors are
 * printed without stopping the later steps.
 */
package test;

import com.wintone.Adaptor.CipherAdaptor;
import com.wintone.Adaptor.DataPackage;
import com.wintone.Adaptor.DataPlain;
import com.wintone.Adaptor.RecgnParam;

public class TestPCRecgn 
{

	public static void main(String[] args) 
	{
		System.out.println("=======================非手机调用识别方法=======================");

		System.out.println("=======================客户端请求前的处理=======================");
		//设置本地参数
		CipherAdaptor client_CipherAdaptor=new CipherAdaptor();
		String serverPath="E://website//cert//server";
		String userPubPath="E://website//cert/test/test_cert.p12";
		String userPubKeyPath="E://website//cert/test/test_pub.ppk";
		String userPasswd="BaHzimjv6xEMeAb92w9vsx==";
		String serverPubPath=serverPath+"//server_1_pub.ppk";
		String imagePath="E:\\yidai.jpg";
		String strsrc="";
		String usrId="test";
		// Builds the plain parameter string from the image path and three more arguments; it is
		// printed later to compare with what the server decrypts.
		strsrc=client_CipherAdaptor.setRecgnPlainParam(imagePath, "1", null,"testtest");
		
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
		
		
		System.out.println("data.username\n"+data.username);
		System.out.println("data.paramdata\n"+data.paramdata);
		System.out.println("data.signdata\n"+data.signdata);
		
		System.out.println("=======================服务器端接收后的处理=======================");
		//接收的本地参数	
		CipherAdaptor local_CipherAdaptor=new CipherAdaptor();
		DataPlain data_plain=new DataPlain();
		boolean result=true;
		try 
		{
			local_CipherAdaptor.getUserName(data.username);
			// Decrypts with the server's certificate and verifies against the user's public key,
			// the reverse of the keys used to encode; a false return and an exception both lead to
			// the failure branch.
			result=local_CipherAdaptor.receiveDecode(data.username, serverPath+"//server_1_cert.p12", "SERVER_CERT_PASSWORD", userPubKeyPath, data.paramdata, data.signdata,data_plain);
		} 
		catch (Exception e) 
		{
			System.out.println("解密或验证签名错误");
			e.printStackTrace();
			result=false;
		}
		
		if (result)
		{
			RecgnParam test=new RecgnParam();
			System.out.println(strsrc);
			// The parsed result replaces the object built on the line above.
			test=local_CipherAdaptor.getRecgnPlainParam(data_plain.strsrc);
			System.out.println("服务器解密后username:"+data_plain.username);
			System.out.println("服务器解密后password:"+test.password);

		}	
		else
		{
			System.out.println("验证签名失败，请检查签名时的证书是否正确");
		}
		
		System.out.println("=======================服务器返回结果前的处理=======================");
		CipherAdaptor local_CipherAdaptor2=new CipherAdaptor();
		String strResult="<?xml version='1.0' encoding='UTF-8'?><data><message><status>0</status><value>识别成功</value></message></data>";

		DataPackage data2=new DataPackage();
		try 
		{
			// Encodes the reply with the server certificate and the user's public key, mirroring
			// the request; the user name is left empty here.
			local_CipherAdaptor2.sentEncode("", serverPath+"//server_1_cert.p12", "SERVER_CERT_PASSWORD", userPubKeyPath,strResult,data2);
		} 
		catch (Exception e) 
		{
			System.out.println("加密或签名错误");
			e.printStackTrace();
		}
		
		// Joins the encrypted payload and the signature with a "==@@" separator into one string,
		// as a reply body would carry them.
		String paramResult=data2.paramdata+"==@@"+data2.signdata;
		
		System.out.println("=======================客户端收到结果后处理=======================");
		CipherAdaptor local_CipherAdaptor3=new CipherAdaptor();
		// Splitting on the same separator recovers both parts, provided neither part contains that
		// sequence.
		String[] data_receive=paramResult.split("==@@");
		boolean bResult=true;
		DataPlain data_plain2=new DataPlain();
		try 
		{
			// The client verifies with its own certificate and password and the server's public
			// key, and reuses the user name from the request package.
			bResult=local_CipherAdaptor3.receiveDecode(data.username, userPubPath, userPasswd, serverPubPath, data_receive[0], data_receive[1], data_plain2);
		} 
		catch (Exception e) 
		{
			System.out.println("解密或验证签名错误");
			e.printStackTrace();
			bResult=false;
		}
        if (bResult)
		{
        	System.out.println("客户端解密后:"+data_plain2.strsrc);
		}
		else
		{
			System.out.println("验证签名失败");

		}
	}
}

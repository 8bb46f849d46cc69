/*
 * Validates email, password and user name strings and maps numeric error codes to Chinese
 * messages; the two regex checks go through matchRegex, which requires the whole string to match.
 */
package com.elmevel.login_sdk.util;

import com.elmevel.login_sdk.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证是否为正确的邮箱以及密码和用户名
 */
public class VerifyUtil implements Constants{
	
	/**
	 * 判断是否符合正则表达式(reg)
	 * @param cs
	 * @param reg
	 * @return
	 */
	private static boolean matchRegex(String cs,String reg){
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(cs);
		if(matcher.matches()){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * 判断email是否合法
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(String email){
		// Local part takes letters, digits, '_', '-' and '.'; the domain is dotted labels or a
		// bracketed three-number prefix, ending in 2-4 letters or 1-3 digits with an optional ']'.
		String reg = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|" +
				"(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// The 30-character cap applies on top of the pattern.
		return matchRegex(email, reg) && email.length() <= 30;
	}
	/**
	 * 判断密码是否合法
	 * @param password
	 * @return
	 */
	public static boolean checkPassword(String password){
		// Only 6 to 20 ASCII letters or digits pass; "abc12" fails on length, "abc 123" on the
		// space.
		String reg = "[a-zA-Z0-9]{6,20}";
		return matchRegex(password, reg);
	}
	
	/**
	 * 判断用户名是否合法
	 * @param userName
	 * @return
	 */
	public static boolean checkUserName(String userName){
		// Length is measured after trim, so " a " counts as 1 and fails.
		if(userName != null && userName.trim().length() >= 2 && userName.trim().length() <= 30){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 根据错误编码返回相应的错误信息
	 * @param error
	 * @return
	 */
	public static String getMsg(int error) {
		String msg ="";
		switch (error) {
		case 1:// 邮箱已经存在
			msg = "该邮箱已经注册";
			break;
		case 2:// 用户名或密码错误
			msg = "用户名或密码错误";
			break;
		case 5:
			msg = "邮箱不合法";
			break;
		case 6:
			msg = "密码不合法";
			break;
		case 13://没有帐号
			msg = "该邮箱未注册";
			break;
		case 16://密码错误
			msg = "密码错误";
			break;	
		case 17://用户未登录或在其他设备登录
			msg = "用户未登录或在其他设备登录过";
			break;	
		case 18://用户名已经注册
			msg = "用户名被占用";
			break;	
		case 19:
			msg = "用户名不合法";
			break;
		case 25:
			msg = "好友请求信息不存在";
			break;
		case 26:
			msg = "删除好友失败";
			break;
		case 27:
			msg = "好友名有错";
			break;
		case 28:
			msg = "不能重复添加";
			break;
		case 29:
			msg = "请求ID不合法";
			break;
		case 30:
			msg = "参数类型错误";
			break;
		// Any unlisted code, such as 3, gives "操作失败".
		default:
			msg = "操作失败";
			break;
		}
		return msg;
	}
	
}

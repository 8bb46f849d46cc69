/*
 * Static helpers: a range test on the difference of two ints, dp-to-pixel conversion, two-digit
 * hex formatting, decoding of zero-terminated bytes, reflective no-argument calls, and download of
 * an XML firmware description into a FirmwareInfo. They share no state and can be called in any
 * order. fetchFirmwareInfo, bytesToString and invokeMethod print the stack traces of the
 * exceptions they catch rather than rethrowing them.
 */
package com.elmevel.tonometer.calc;

import android.content.Context;
import android.util.TypedValue;

import com.elmevel.tonometer.ui.FirmwareInfo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Some utility method
 */
public final class Utils {

    /**
     * Returns 1 only when a - b is strictly between 20 and 60, else 0: 120 and 80 give 40 and so
     * 1, while 100 and 80 give exactly 20 and so 0.
     */
    public static int isDiffInRange(int a, int b) {
        return a - b > 20 && a - b < 60 ? 1 : 0;
    }

    /**
     * applyDimension multiplies dp by the display density and the cast truncates: 10 dp at density
     * 1.5 gives 15 px.
     */
    public static int dpToPx(Context context,int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    public static FirmwareInfo fetchFirmwareInfo(String urlString) {
        FirmwareInfo updateInfo = new FirmwareInfo();
        try {
            URL url = new URL(urlString);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities of the downloaded document
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // parser does not support these features
            }
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document;
            InputStream stream = url.openStream();
            try {
                document = builder.parse(new InputSource(stream));
            } finally {
                stream.close();
            }
            // Only the first hex element is read; its direct child elements are matched by name,
            // unknown names are skipped and a repeated name overwrites the earlier value.
            NodeList nl = document.getElementsByTagName("hex");
            if (nl.getLength() > 0){
                NodeList cl = nl.item(0).getChildNodes();
                for (int x=0; x < cl.getLength(); x++) {
                    if (cl.item(x).getNodeType() == Node.ELEMENT_NODE) {
                        if ("name".equals(cl.item(x).getNodeName())) {
                            updateInfo.name= cl.item(x).getFirstChild().getNodeValue();
                        } else if("description".equals(cl.item(x).getNodeName())) {
                            updateInfo.description = cl.item(x).getFirstChild().getNodeValue();
                        } else if ("file".equals(cl.item(x).getNodeName())) {
                            updateInfo.file = cl.item(x).getFirstChild().getNodeValue();
                        } else if ("size".equals(cl.item(x).getNodeName())) {
                            updateInfo.size = cl.item(x).getFirstChild().getNodeValue();
                        } else if ("firmware".equals(cl.item(x).getNodeName())) {
                            // A value that is not a decimal int throws NumberFormatException,
                            // caught below, so later children stay unread and their fields keep
                            // defaults.
                            updateInfo.firmware = Integer.parseInt(cl.item(x).getFirstChild().getNodeValue());
                        } else if ("manufacturer".equals(cl.item(x).getNodeName())) {
                            updateInfo.manufacturer = cl.item(x).getFirstChild().getNodeValue();
                        } else if ("model".equals(cl.item(x).getNodeName())) {
                            updateInfo.model = cl.item(x).getFirstChild().getNodeValue();
                        } else if ("serial".equals(cl.item(x).getNodeName())) {
                            updateInfo.serial = cl.item(x).getFirstChild().getNodeValue();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateInfo;
    }

    public static String toHex(byte b) {
        // & binds tighter than |, so the low byte is ORed with 0xFFFFFF00, always giving eight hex
        // digits; substring(6) keeps the last two, zero-padded and lowercase: 0x0A becomes
        // ffffff0a, then 0a.
        return Integer.toHexString(0xFF & b | 0xFFFFFF00).substring(6);
    }
    
    public static String toHex(int i) {
        // Same as the byte version, so only the low eight bits of i appear: 0x1234 gives 34.
        return Integer.toHexString(0xFF & i | 0xFFFFFF00).substring(6);
    }

    public static String toHexString(byte[] array) {
        // A null or empty array gives "[ ]"; bytes 0x0A and 0xFF give "[ 0a ff ]".
        StringBuffer buffer = new StringBuffer("[ ");
        if (array != null) {
            for (byte b : array) {
                buffer.append(toHex(b)).append(" ");
            }
        }
        return buffer.append("]").toString();
    }

    /**
     * 把数组转换成String
     * @param srcBytes
     * arrays to convert
     * @return
     * the converted String
     */
    public static String bytesToString(byte[] srcBytes, String charsetName) {
        // Stops at the first zero byte and decodes only the bytes before it, so {0x41, 0x42, 0,
        // 0x43} decodes two bytes; with no zero byte the whole array is used. srcBytes must not be
        // null.
        int i = 0;
        while (i < srcBytes.length) {
            if (srcBytes[i] == 0) {
                break;
            }
            i++;
        }
        // Stays null if charsetName names an unsupported charset.
        String retStr = null;
        try {
            retStr = new String(srcBytes, 0, i, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * 反射实现 回调对象的反馈方法
     * @param object
     *              回调对象
     * @param methodName
     *              回调方法
     */
    public static void invokeMethod(Object object, String methodName){
        if (object != null) {
            try {
                // getDeclaredMethod finds only a no-argument method declared on the runtime class
                // itself, not one inherited from a superclass; a null object does nothing.
                Method method = object.getClass().getDeclaredMethod(methodName);
                method.invoke(object);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException iae) {
                iae.printStackTrace();
            } catch (NoSuchMethodException iae) {
                iae.printStackTrace();
            }
        }
    }
}

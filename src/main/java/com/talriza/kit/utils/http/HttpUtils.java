/*
 * Sends HTTP GET and POST requests described by a WebRequest and packs the outcome into a WebPage,
 * using either the Apache HttpClient or java.net.HttpURLConnection. UrlParameter and UrlRest turn
 * the request's base URL and values into the final address. The four request methods then add
 * headers and cookies, execute the request, and copy the status, response headers, Set-Cookie
 * values and body into the page. A body is read only on status 200 and is decoded with the charset
 * from the global Talriza config. Exceptions thrown inside each method's try block become status
 * -1 with the exception message. All methods are static and share no state.
 */
package com.talriza.kit.utils.http;

import android.text.TextUtils;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 底层http请求类
 */
public class HttpUtils {

    /**
     * 检测URL是否包含参数，通常就是“？”号
     * @param url URL地址
     * @return 包含返回true,否则返回false
     */
    public static boolean isHaveParam(String url){
        // The url must be non-null, and a "?" anywhere in it counts.
        return url.contains("?");
    }

    /**
     * 构造成带参的URL请求字符串
     */
    public static String UrlParameter(WebRequest request){
        String httpUrl = request.getUrl();
        String param = "";
        for (String key : request.getParam().keySet()) {
            String value = request.getParam().get(key);
            String encValue = MTextUtils.urlEncode(value);
            // If encoding yields an empty string, the raw value is kept instead.
            if(MTextUtils.notEmpty(encValue)){
                value = encValue;
            }
            param += (key+"="+value+"&");
        }
        // With an empty parameter map, param stays empty and the URL is returned unchanged.
        if(MTextUtils.notEmpty(param)){
            int len = param.length();
            if(len > 0){
                // Drops the trailing "&" left by the loop.
                param = param.substring(0, len -1);
            }
            if(isHaveParam(httpUrl)){
                httpUrl += "&"+param;
            }else{
                httpUrl += "?"+param;
            }
        }
        return httpUrl;
    }

    /**
     * 构造成Rest的URL请求字符串
     */
    public static String UrlRest(WebRequest request){
        String httpUrl = request.getUrl();
        String Url = httpUrl;
        String Method = request.getMethod();
        List<String> Values = request.getParam_list();
        if(!TextUtils.isEmpty(Method)){
            String encMethod = MTextUtils.uriEncode(Method);
            Url += "/"+encMethod;
        }
        if(Values != null && Values.size()>0){
            for (String str:Values) {
                String encStr = MTextUtils.uriEncode(str);
                // Same fallback as UrlParameter: an empty encoding result keeps the raw segment.
                if(MTextUtils.notEmpty(encStr)){
                    str = encStr;
                }
                Url += "/"+str;
            }
        }
        Out.d("httpUtils", "url="+Url);
        return Url;
    }


    /**
     * 请求方式 HttpClient GET
     * @param request 请求参数类WebRequest
     * @return 返回WebPage 类，包含请求状态与返回内容
     */
    public static WebPage httpClientGet(WebRequest request){
        WebPage page = new WebPage();
        String httpUrl = "";
        // Only PURL and REST produce a URL; any other type leaves httpUrl empty.
        if (request.getUrlType() == WebRequest.UrlType.PURL) {
            httpUrl = UrlParameter(request);
        }else if(request.getUrlType() == WebRequest.UrlType.REST){
            httpUrl = UrlRest(request);
        }
        Out.i("httpClient Get to "+ httpUrl);
        // HttpGet is created outside the try, so a URL that URI parsing rejects throws to the
        // caller rather than giving status -1.
        HttpGet httpGet = new HttpGet(httpUrl);
        for (String key : request.getHeader().keySet()) {
            httpGet.addHeader(""+key,""+request.getHeader().get(key));
        }
        String cookies = request.getCookies();
        // The joined cookie string is always sent. When the list has more than one entry, each
        // entry is also sent as its own Cookie header, in addition to the joined string.
        if(MTextUtils.notEmpty(cookies)){
            Out.i("Cookies:"+cookies);
            httpGet.addHeader("Cookie", cookies);
            if(request.getCookiesList().size()>1){
                for(String co:request.getCookiesList()){
                    httpGet.addHeader("Cookie", co);
                }
            }
        }
        Header[] hes = httpGet.getAllHeaders();

        for(Header hear:hes){
            Out.i("request Header","name:"+hear.getName()+"value:"+hear.getValue());
        }
        try {
            // The connection timeout and the socket timeout both come from the request.
            HttpClient httpClient = getHttpClient(request);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HashMap<String,String> head = new HashMap<String, String>();
            Header[] hs = httpResponse.getAllHeaders();
            String cks = "";
            for(Header header:hs){
                String headKey = header.getName();
                head.put(headKey,header.getValue());
                // Header names are matched exactly, so only these two spellings count. Values are
                // joined with ";", e.g. "a=1" and "b=2" give "a=1;b=2;", then the trailing ";" is
                // cut. The head map keeps only the last value of a repeated name.
                if("set-cookie".equals(headKey)){
                    cks += (header.getValue()+";");
                }else if("Set-Cookie".equals(headKey)){
                    cks += (header.getValue()+";");
                }
            }
            Out.i("Header:"+head.toString());
            if(MTextUtils.notEmpty(cks)){
                cks = cks.substring(0,cks.length()-1);
                page.setCookies(cks);
            }
            page.setHeader(head);
            int status = httpResponse.getStatusLine().getStatusCode();
            page.setStatus(status);
            Out.i("get status :"+status );
            // Only exactly 200 reads the body; any other code, including other 2xx codes such as
            // 204, leaves html empty but keeps the real status. The body is decoded with the
            // global config charset, not the request's charset.
            if(status == HttpURLConnection.HTTP_OK){
                String result = EntityUtils.toString(httpResponse.getEntity(), Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
                page.setHtml(result);
            }else{
                page.setHtml("");
                page.setStatus(status);
            }
        } catch (Exception e) {
            // -1 sets failures apart from any HTTP status; headers or cookies set before the
            // failure stay on the page.
            page.setStatus(-1);
            page.setError(e.getMessage());
            e.printStackTrace();
        }
        return page;
    }

    /**
     * 请求方式 HttpClient POST
     * @param request 请求参数类WebRequest
     * @return 返回WebPage 类，包含请求状态与返回内容
     */
    public static WebPage httpClientPost(WebRequest request){
        WebPage page = new WebPage();
        // PURL and other types use the base URL as is, because their parameters travel in the form
        // body rather than in the query.
        String httpUrl = request.getUrl();
        if (request.getUrlType() == WebRequest.UrlType.REST) {
            httpUrl = UrlRest(request);
        };
        HttpEntity httpEntity;
        Out.i("httpClient post to " + httpUrl);
        HttpPost httpPost = new HttpPost(httpUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (String key : request.getParam().keySet()) {
            // Concatenating with "" turns a null key or value into the text "null".
            params.add(new BasicNameValuePair(key+"", request.getParam().get(key)+""));
        }
        Out.i("Params:"+params);
        for (String key : request.getHeader().keySet()) {
            httpPost.addHeader(key + "", request.getHeader().get(key) + "");
        }
        Header[] pheader = httpPost.getAllHeaders();
        for(Header h:pheader){
            Out.d("[]"+h.getName()+"="+h.getValue());
        }
        String cookies = request.getCookies();
        if(MTextUtils.notEmpty(cookies)){
            Out.i("Cookies:"+cookies);
            // Unlike the GET path, a list with more than one entry replaces the joined string;
            // otherwise only the joined string is sent.
            if(request.getCookiesList().size()>1){
                for(String co:request.getCookiesList()){
                    httpPost.addHeader("Cookie", co);
                }
            }else{
                httpPost.addHeader("Cookie", cookies);
            }
            Header[] ps = httpPost.getAllHeaders();
            for(Header h:ps){
                Out.e("==>"+h.getName()+h.getValue());
                Out.e("==>"+h.getElements());
            }
        }
        Header[] hs = httpPost.getAllHeaders();
        for(Header hear:hs){
            Out.i("request Header","name:"+hear.getName()+"  value:"+hear.getValue());
        }
        try {
            // The form body is encoded with the request's charset; an unsupported charset name
            // throws here and ends in status -1.
            httpEntity = new UrlEncodedFormEntity(params,request.getCharSet());
            httpPost.setEntity(httpEntity);
            HttpClient httpClient = getHttpClient(request);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HashMap<String,String> head = new HashMap<String, String>();
            Header[] thsr = httpResponse.getAllHeaders();
            String cks = "";
            for(Header header:thsr){
                String headKey = header.getName();
                head.put(headKey,header.getValue());
                // Response cookies are joined exactly as in httpClientGet.
                if("set-cookie".equals(headKey)){
                    cks += (header.getValue()+";");
                }else if("Set-Cookie".equals(headKey)){
                    cks += (header.getValue()+";");
                }
            }
            Out.i("Header:"+head.toString());
            if(MTextUtils.notEmpty(cks)){
                cks = cks.substring(0,cks.length()-1);
                page.setCookies(cks);
            }

            page.setHeader(head);
            int status = httpResponse.getStatusLine().getStatusCode();
            page.setStatus(status);
            Out.i("post status :"+status );
            if(status == HttpURLConnection.HTTP_OK){
                String result = EntityUtils.toString(httpResponse.getEntity(),Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString());
                page.setHtml(result);
            }else{
                page.setHtml("");
                page.setStatus(status);
            }
        } catch (Exception e) {
            page.setStatus(-1);
            page.setError(e.getMessage());
            e.printStackTrace();
        }finally {
            // Runs on both the success path and the failure path, so the log may show an unset
            // body after an exception.
            Out.i("return html:"+page.getHtml());
        }
        return page;
    }

    /**
     * 请求方式 HttpConnection GET
     * @param request 请求参数类WebRequest
     * @return 返回WebPage 类，包含请求状态与返回内容
     */
    public static WebPage httpConnectionGet(WebRequest request){
        WebPage page = new WebPage();
        try {
            String httpUrl = "";
            // Same URL choice as httpClientGet. Here an empty URL makes the URL constructor throw
            // inside the try, which gives status -1.
            if(request.getUrlType() == WebRequest.UrlType.PURL){
                httpUrl = UrlParameter(request);
            }else if (request.getUrlType() == WebRequest.UrlType.REST) {
                httpUrl = UrlRest(request);
            };
            Out.i("httpClient Get to "+httpUrl);
            //创建URL对象
            java.net.URL httpurl = new URL(httpUrl);
            //利用httpurl打开一个HTTP连接
            java.net.HttpURLConnection httpCon = (HttpURLConnection) httpurl.openConnection();
            httpCon.setRequestMethod("GET");
            for (String key : request.getHeader().keySet()) {
                httpCon.setRequestProperty(key,request.getHeader().get(key));
            }
            if(MTextUtils.notEmpty(request.getCookies())){
                // setRequestProperty replaces any Cookie header set earlier, then
                // addRequestProperty appends each list entry. A list with several entries
                // therefore sends the joined string plus every entry.
                httpCon.setRequestProperty("Cookie", ""+request.getCookies());
                if(request.getCookiesList().size()>1){
                    for(String co:request.getCookiesList()){
                        httpCon.addRequestProperty("Cookie", co);
                    }
                }
            }
            // Only the connect timeout is set on this path.
            httpCon.setConnectTimeout(request.getTimeOut());
            httpCon.setDoInput(true);
            httpCon.setUseCaches(false);
            // getInputStream sends the request. For error statuses such as 404 it throws, so those
            // responses end in the catch with status -1 rather than their own code.
            InputStream is = httpCon.getInputStream();
            int status = httpCon.getResponseCode();
            page.setStatus(status);
            // Only one Set-Cookie value is kept: getHeaderField returns the last value of a
            // repeated header name.
            String cks = httpCon.getHeaderField("set-cookie");
            if(MTextUtils.notEmpty(cks)){
                page.setCookies(cks);
            }
            HashMap<String,String> header = new HashMap<String,String>();
            for (String key : httpCon.getHeaderFields().keySet()) {
                // All values of a header are merged into one string by ListToString, unlike the
                // HttpClient paths, which keep only the last value.
                header.put(key, MTextUtils.ListToString(httpCon.getHeaderFields().get(key)));
            }
            page.setHeader(header);
            if(status== HttpURLConnection.HTTP_OK){
                // For image requests the raw bytes are copied in 1024-byte chunks into fileByte
                // and html is set to the marker "image". The method then disconnects and returns
                // early.
                if(request.getRequestType() == WebRequest.RequestType.image){
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] b_data = new byte[1024];
                    int len;
                    is = httpCon.getInputStream();
                    while ( (len = is.read(b_data)) != -1) {
                        outputStream.write(b_data, 0, len);
                    }
                    byte[] data = outputStream.toByteArray();
                    page.setFileByte(data);
                    page.setHtml("image");
                    httpCon.disconnect();
                    return page;
                }
                BufferedReader in = new BufferedReader(new
                        InputStreamReader(is, Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString()));
                StringBuffer buffer = new StringBuffer();
                String courrent = "";
                // readLine strips line terminators, so a multi-line body is joined without
                // newlines.
                while ((courrent = in.readLine()) != null) {
                    buffer.append(courrent);
                }
                if(buffer != null){
                    page.setHtml(buffer.toString());
                }
            }else{
                page.setStatus(status);
                page.setHtml("");
            }
            httpCon.disconnect();
        } catch (Exception e) {
            page.setStatus(-1);
            page.setError(e.getMessage());
        }
        return page;
    }

    /**
     * 请求方式 HttpConnection POST
     * @param request 请求参数类WebRequest
     * @return 返回WebPage 类，包含请求状态与返回内容
     */
    public static WebPage httpConnectionPost(WebRequest request){
        WebPage page = new WebPage();
        HttpURLConnection con;
        URL url;
        try {
            // For PURL requests the parameters go in the body written below, not in the URL.
            String httpUrl = request.getUrl();
            if (request.getUrlType() == WebRequest.UrlType.REST) {
                httpUrl = UrlRest(request);
            }
            url = new URL(httpUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            // These defaults are set first, so request headers with the same names overwrite them.
            con.setRequestProperty("accept", "*/*");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; .NET4.0C; Tablet PC 2.0)");
            for (String key : request.getHeader().keySet()) {
                con.setRequestProperty(key,request.getHeader().get(key));
            }
            Out.i("Header is Reday!");
            // Appending "" turns a null cookie string into the text "null".
            String co = request.getCookies()+"";
            if(MTextUtils.notEmpty(co)){
                if(MTextUtils.notEmpty(co)){
                    Out.i("send cookies value is:"+co);
                    con.setRequestProperty("Cookie",""+co);
                    if(request.getCookiesList().size()>1){
                        for(String cook:request.getCookiesList()){
                            con.addRequestProperty("Cookie", cook);
                        }
                    }
                }
            }
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(true);
            con.setConnectTimeout(request.getTimeOut());
            String params = "";
            // Builds the body as "k=v&..." with each value URL-encoded; a=1 and b=2 give "a=1&b=2"
            // once the trailing "&" is dropped. An empty map gives an empty body.
            for (String key : request.getParam().keySet()) {
                params += (key+"=");
                params += (MTextUtils.urlEncode(request.getParam().get(key)+"")+"&");
            }
            int len = params.length();
            if(len > 0){
                params = params.substring(0, len -1);
            }
            // Request properties and the timeout must all be set before connect; setting them
            // afterwards throws IllegalStateException.
            con.connect();
            Out.i("-------HTTPURLCONNECTION OPEN BRGIN--------");
            // The body is written and the stream closed before any response header is read,
            // because reading response headers completes the request.
            OutputStream out = con.getOutputStream();
            PrintWriter p = new PrintWriter(out);
            p.print(params);
            p.flush();
            p.close();
            String cks = con.getHeaderField("set-cookie");
            if(MTextUtils.notEmpty(cks)){
                page.setCookies(cks);
            }
            HashMap<String,String> header = new HashMap<String,String>();
            for (String key : con.getHeaderFields().keySet()) {
                header.put(key, MTextUtils.ListToString(con.getHeaderFields().get(key)));
            }
            page.setHeader(header);
            // Headers and cookies are read before the status here. Error statuses keep their real
            // code on this path, because getInputStream is called only on 200.
            int status = con.getResponseCode();
            page.setStatus(status);
            if(status == HttpURLConnection.HTTP_OK){
                InputStream u = con.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(u,
                        Talriza.getInstance().config.getValue(KitConfig.CONFIG.CHARSET_RESPONSE).toString()));
                StringBuffer buffer = new StringBuffer();
                String courrent = "";
                while ((courrent = in.readLine()) != null) {
                    buffer.append(courrent);
                }
                if(buffer != null){
                    page.setHtml(buffer.toString());
                }
            }else{
                page.setStatus(status);
                page.setHtml("");
            }
            Out.i("-------HTTPURLCONNECTION END--------");
            con.disconnect();
        } catch (Exception e) {
            // On failure, html is set to empty explicitly and the method returns from the catch
            // block.
            page.setStatus(-1);
            page.setError(e.getMessage());
            page.setHtml("");
            return page;
        }
        Out.i("HttpURLConnection Post end!");
        return page;
    }




    /**
     * 配置HttpClient 参数
     */
    private static HttpClient getHttpClient(WebRequest wr){
        // A new DefaultHttpClient is built for every request, so no connections or cookie store
        // carry over between calls. Both timeouts use the request's value in milliseconds.
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams,
                wr.getTimeOut());
        HttpConnectionParams.setSoTimeout(httpParams,
                wr.getTimeOut());
        HttpClient client = new DefaultHttpClient(httpParams);
        Out.i("httpClient Time out", wr.getTimeOut()+"");
        return client;
    }

}

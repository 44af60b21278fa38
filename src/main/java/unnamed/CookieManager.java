/*
 * Captures cookies from Set-Cookie response headers and adds the matching ones as a cookie header
 * on later requests. afterResponse pairs each cookie with the upper-cased host of its connection.
 * beforeRequest takes the host from the request URL and joins every stored cookie whose host
 * matches. Both lists are static, so all instances share them, and each constructor call empties
 * them.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

//
// Collects cookies from responses and sends them with requests to matching hosts.
//

public final class CookieManager
    implements HttpHook {
	
	private static Vector cookieNames;
	private static Vector cookieDomains;
	private boolean flagUnused;
	private boolean enabled;

	public CookieManager() {
		flagUnused = false;
		enabled = true;
		
		cookieNames = new Vector();
		cookieDomains = new Vector();
		
	}

	@Override
	public final void reset() {
		cookieNames.removeAllElements();
		cookieDomains.removeAllElements();
	}

	@Override
	public final void beforeRequest(HttpRequest httprequest)
	    throws IOException {
		
		if (!enabled)
			return;
			
		String urlToCall = ((HttpConnection2) ( httprequest.getChannel().getConnection() )).getUrl();
		HttpConnection2 httpconnection = (HttpConnection2) httprequest.getChannel().getConnection();
		// host part follows the 7-character scheme prefix
		int end = urlToCall.indexOf("/", 7);
		int portend = urlToCall.indexOf(":", 7);
		
		String domain;
		
		if ( end==-1 && portend==-1){
			domain = urlToCall.substring(7, urlToCall.length());
		} else if (end!=-1) {
			if (portend==-1)
				domain = urlToCall.substring(7, end);
			else if (end<portend)
				domain = urlToCall.substring(7, end);
			else
				domain = urlToCall.substring(7, portend);	
		} else {
			end = portend;
			domain = urlToCall.substring(7, end);
		}
			
		domain = domain.toUpperCase();
		
		// Cookies are joined with "; ", which leaves a trailing "; ". When nothing matches, the
		// header is not set.
		StringBuffer s1 = new StringBuffer();
		for (int i=0; i<cookieDomains.size(); i++)
			if (matchesDomain(domain, (String)cookieDomains.elementAt(i))){
				s1.append((String)cookieNames.elementAt(i));
				s1.append("; ");
			}
		
		String cookies = s1.toString();
		
		if (cookies!=null && (!(cookies.equals("")))){
			httpconnection.setRequestProperty("cookie", cookies);
		}
			

	}
	
	/**
	 * Disabling only stops cookies from being sent; afterResponse still collects them.
	 */
	public final void setEnabled(boolean b){
		enabled = b;
	}

	private static boolean matchesDomain(String host, String cookieDomain) {
		return host.equals(cookieDomain) || host.endsWith("." + cookieDomain);
	}

	@Override
	public final boolean afterResponse(HttpConnection2 httpconnection)
	    throws IOException {
		
		int i = 0;
		while (httpconnection.getHeaderFieldKey(i) != null) {
			String key = httpconnection.getHeaderFieldKey(i);
			String value = httpconnection.getHeaderField(i);
			// Only the exact lower-case key counts. Only the part before the first ";" is kept.
			// Repeated cookies are appended again rather than replaced.
			if (key.equals("set-cookie")) {
				int endCookie = value.indexOf(";");
				if (endCookie != -1)
					value = value.substring(0, endCookie);
				String szDomain = httpconnection.getHost();
				if (szDomain != null) {
					szDomain = szDomain.toUpperCase();
					cookieNames.addElement(value);
					cookieDomains.addElement(szDomain);
				}
			}
			i++;
		}

		return false;
	}
}

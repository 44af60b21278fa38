package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class HostResolver {

    /**
     * Cached host addresses per domain, consulted before any SRV query.
     */
    private static Map cache = new HashMap();

	/**
     * Returns the host address that handles XMPP connections for the given
     * domain. The _xmpp-client._tcp SRV record is queried first, then the
     * obsolete _jabber._tcp record; if neither is found the domain itself
     * is used on port 5222.
     *
     * @param domain the domain that represents an XMPP hosted service.
     * @return the host address to connect to.
     */
    public static HostAddress lookup(String domain) {
        // Build a return which will hold answers
        HostAddress answer = null;

        // First lookup a cache hit
        synchronized (cache) {
            // A cached null entry falls through to a fresh SRV query.
            if (cache.containsKey(domain)) {
                answer = (HostAddress) cache.get(domain);
                if (answer != null) {
                    return answer;
                }
            }
        }

        // Do an SRV query
        answer = querySrv("_xmpp-client._tcp." + domain);
        if (answer == null) {
            // Tried only when the first record yields no usable target.
            answer = querySrv("_jabber._tcp." + domain);
        }

        if (answer == null) {
            // SRV didn't work use domain
            answer = new HostAddress(domain, 5222);
        }

        return answer;
    }

    /**
     * Picks the SRV target with the lowest priority; among equal priorities
     * a randomized weight decides.
     */
    private static HostAddress querySrv(String srvName) {
    	String bestHost = null;
    	int bestPort = -1;
    	int bestPrio = Integer.MAX_VALUE;
    	int bestWeight = 0;
    	try {
    		// 33 is the DNS SRV record type
    		SrvLookup srvLookup = new SrvLookup(srvName, 33);
    		SrvRecord [] answers = srvLookup.lookup();
    		if (answers == null) {
    			return null;
    		}
    		// Null answers and records without a target are skipped.
    		for (SrvRecord answer : answers) {
    			if (answer == null) {
    				continue;
    			}
    	        SrvRecord record = (SrvRecord) answer;
    	        if (record == null || record.getTarget() == null) {
    	            continue;
    	        }
    	        // Weight is squared and scaled by a random value in [0,1). Example: weight 10
    	        // gives 0 to 99. Weight 0 always gives 0, so it never beats an earlier record of
    	        // the same priority.
    	        int weight = (int) (record.getWeight()*record.getWeight()*Math.random());
    	        // A lower priority always wins, whatever the weight. Weight only decides between
    	        // records of equal priority.
    	        if (record.getPriority() < bestPrio) {
    	            bestPrio = record.getPriority();
    	            bestHost = record.getTarget().toString();
    	            bestPort = record.getPort();
    	            bestWeight = weight;
    	        } else if (record.getPriority() == bestPrio && weight > bestWeight) {
    	            bestPrio = record.getPriority();
    	            bestHost = record.getTarget().toString();
    	            bestPort = record.getPort();
    	            bestWeight = weight;
    	        }
    		}
    	} catch (Exception e) {
    		// After a lookup failure, the best record found so far is still used.
    		e.printStackTrace();
    	}
	    
		if (bestHost == null) {
			return null;
		}
		// Strips the trailing dot of an absolute DNS name, so "host." becomes "host".
		if (bestHost.endsWith(".")) {
			bestHost = bestHost.substring(0, bestHost.length() - 1);
		}
    	return new HostAddress(bestHost, bestPort);
    }
}

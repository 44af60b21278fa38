package unnamed;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.TextParseException;

/**
 * A DNS query for one name and record type, answered through dnsjava. Only SRV answers are
 * turned into records; answers of any other type are left null.
 */
public final class SrvLookup {

    private final String name;
    private final int type;

    /**
     * @param name the name to query, e.g. "_xmpp-client._tcp.example.org".
     * @param type the DNS record type (33 for SRV).
     */
    public SrvLookup(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Runs the query. Returns null when the name has no answer of the requested type.
     */
    public final SrvRecord[] lookup() throws TextParseException {
        Lookup query = new Lookup(name, type);
        Record[] records = query.run();
        if (query.getResult() != Lookup.SUCCESSFUL || records == null) {
            return null;
        }
        SrvRecord[] answers = new SrvRecord[records.length];
        for (int i = 0; i < records.length; i++) {
            if (records[i] instanceof SRVRecord) {
                SRVRecord srv = (SRVRecord) records[i];
                answers[i] = new SrvRecord(srv.getPriority(), srv.getWeight(), srv.getPort(),
                        srv.getTarget().toString());
            }
        }
        return answers;
    }
}

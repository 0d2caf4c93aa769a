/*
 * Stand-in for the old DROID API: the hits of one file's identification.
 */
package uk.gov.nationalarchives.droid;

import java.util.ArrayList;
import java.util.List;

public class IdentificationFile {

    private final List<IdentificationHit> hits = new ArrayList<IdentificationHit>();

    void addHit(IdentificationHit hit) {
        hits.add(hit);
    }

    public int getNumHits() {
        return hits.size();
    }

    public IdentificationHit getHit(int index) {
        return hits.get(index);
    }
}

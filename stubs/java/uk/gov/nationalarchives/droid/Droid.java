/*
 * Stand-in for the old DROID API that DroidMod calls (Droid, IdentificationFile, its hits,
 * signatureFile.FileFormat), which no registry serves. It hands the signature matching on to
 * droid-core 6.5 (BinarySignatureIdentifier).
 */
package uk.gov.nationalarchives.droid;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import uk.gov.nationalarchives.droid.core.BinarySignatureIdentifier;
import uk.gov.nationalarchives.droid.core.SignatureParseException;
import uk.gov.nationalarchives.droid.core.interfaces.IdentificationResult;
import uk.gov.nationalarchives.droid.core.interfaces.IdentificationResultCollection;
import uk.gov.nationalarchives.droid.core.interfaces.RequestIdentifier;
import uk.gov.nationalarchives.droid.core.interfaces.resource.FileSystemIdentificationRequest;
import uk.gov.nationalarchives.droid.core.interfaces.resource.RequestMetaData;
import uk.gov.nationalarchives.droid.signatureFile.FileFormat;

public class Droid {

    private BinarySignatureIdentifier identifier;

    /**
     * Reads a DROID signature file.
     */
    public void readSignatureFile(String path) throws SignatureParseException {
        BinarySignatureIdentifier signatures = new BinarySignatureIdentifier();
        signatures.setSignatureFile(path);
        signatures.init();
        identifier = signatures;
    }

    public String getSignatureFileVersion() {
        return identifier == null ? null : identifier.getSigFile().getVersion();
    }

    /**
     * Matches the file against the binary signatures; a lower priority hit is dropped, and an
     * unreadable file has none.
     */
    public IdentificationFile identify(String path) {
        IdentificationFile result = new IdentificationFile();
        if (identifier == null) {
            return result;
        }
        File file = new File(path);
        RequestMetaData metaData = new RequestMetaData(file.length(), file.lastModified(), file.getName());
        try (FileSystemIdentificationRequest request = new FileSystemIdentificationRequest(metaData, new RequestIdentifier(URI.create(file.toURI().toString())))) {
            request.open(file.toPath());
            IdentificationResultCollection matches = identifier.matchBinarySignatures(request);
            identifier.removeLowerPriorityHits(matches);
            for (IdentificationResult match : matches.getResults()) {
                result.addHit(new IdentificationHit(new FileFormat(match.getPuid())));
            }
        } catch (IOException e) {
            return new IdentificationFile();
        }
        return result;
    }
}

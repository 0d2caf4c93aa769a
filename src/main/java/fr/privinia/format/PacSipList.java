package fr.privinia.format;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class PacSipList {
	private Logger _logger = Logger.getLogger(this.getClass().getName());
	File _file;
	List<PacSip> _pacSip;
	List<PacSipFichMeta> _pacSipFichMeta;
	
	public PacSipList(String dir) throws Exception {
		_file = new File(dir);
		if (!_file.canRead()) { 
			throw new Exception(dir + " doit être accessible en lecture");
		}
		File[] list = _file.listFiles();
		// listFiles returns null when the path is not a directory.
		if (list == null) {
			throw new Exception(dir + " doit être un dossier");
		}
		// Files are sorted so SIPs are built and listed in a stable name order.
		Arrays.sort(list);
		_pacSip = new ArrayList<PacSip>();
		
		// A subfolder that cannot be built into a PacSip is logged and skipped, so one bad SIP
		// does not abort the whole list.
		for (File sipRoot : list) {
			try {
				PacSip sip = new PacSip(sipRoot);
				_pacSip.add(sip);
			} catch (Exception e){
				_logger.warn("sip not well formed : " + e.getLocalizedMessage());
			}
		}
	}
	
	public List<PacSip> getPacSipList() {
		return _pacSip;
	}
	
	/**
	 * Logs one line per metadata file of every SIP, giving its format and absolute path.
	 */
	public void infoFormat() {
		for (PacSip sip : getPacSipList()) {
			for (PacSipFichMeta fm : sip.getFichMetaList()) {
				_logger.info(fm.getFormat().toString() + " : " + fm.getFile().getAbsolutePath());
			}
		}
	}
	
	
}

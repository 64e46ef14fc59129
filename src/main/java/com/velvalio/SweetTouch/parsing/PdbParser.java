/*
 * Reads the chosen PDB file line by line, turning each ATOM or HETATM record into an atom that is
 * added to the inherited structure, with all other record names ignored. Once the file is read, a
 * structure holding atoms gets its molecular graphs computed and its rings detected.
 */
package com.velvalio.SweetTouch.parsing;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This class extends the base Parser and is used to parse PDB-files.
 */
public class PdbParser extends Parser {
	
	public static final String ATOM = "ATOM";
	public static final String HETATM = "HETATM";
	public static final String LINK = "LINK";
	public static final String CONECT = "CONECT";
	private boolean containsConect = false;
	private PdbAtomLineParser atomLineParser;
	private PdbConectLineParser connectLineParser;
	
	public PdbParser(Context applicationContext) {
		super(applicationContext);
		
		this.atomLineParser = new PdbAtomLineParser();
		this.connectLineParser = new PdbConectLineParser();
	}
	
	/**
	 * Parse the file previously specified.
	 */
	@Override
	public void parse() throws IOException, OutOfMemoryError{
		// The reader is opened before the try, so if opening fails there is nothing to close; text
		// is decoded as UTF-8.
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		
		containsConect = false;
		
		
		try {
			for(String line = br.readLine(); line != null; line = br.readLine()) {
				// A line shorter than six characters yields the sentinel name, which matches no
				// record constant and is skipped.
				String recordName = PdbLineParser.extractRecordNameFromLine(line);
			
				if(recordName.equals(ATOM)){
					structure.addAtom(atomLineParser.parse(line));
				}else if(recordName.equals(HETATM)){
	              structure.addAtom(atomLineParser.parse(line));
	            }else if(recordName.equals(LINK)){
	            	//TODO: Parse LINK info. 
	            }
			}
		
		} finally {
			// Closing in finally releases the file even when a line parser throws partway through.
			br.close();
		}

		// Final structure finishing work
		if(structure.numberOfMolecules() > 0 && structure.getCurrentMolecule().getNumAtoms() > 0)
		{
			// This post-processing runs only when at least one molecule exists and the current one
			// has atoms, so an empty or atom-free file skips it.
			if(!containsConect)
				structure.computeMolecularGraphs();
			structure.detectRings(true, true, true);
		}
	}
}

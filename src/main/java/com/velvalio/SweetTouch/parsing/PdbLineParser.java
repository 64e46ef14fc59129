package com.velvalio.SweetTouch.parsing;

/**
 * Parses one line of a PDB file.
 * To implement for different PDB line types. 
 *  
 * @param <T> the type of object produced from a line.
 */
public abstract class PdbLineParser<T>{

	
	/**
	 * Retrieve the first six characters of a string, expected to be a line from a
	 * PDB file containing a type of data (represented as a six letter key).
	 * @param line a line from a PDB file.
	 * @return the first six characters of the string stripped of whitespace, or "fokall"
	 * if an exception is thrown while processing the string.
	 */
	public static String extractRecordNameFromLine(String line){
		
		// Fallback name returned when the line is null or shorter than six characters, so callers
		// can compare the result with equals without a null check.
		String recName = "fokall";
		
		try{
			// Record names fill the first six columns; trim turns a padded name such as "ATOM  "
			// into "ATOM" so it matches the constants in PdbParser.
			recName = line.substring(0, 6).trim();
		}catch(Exception e){
			//Could not parse for some reason.
		}
		
		return recName;
	}
	
	/**
	 * Specify whether this line contains data relevant to the PdbLineParser.
	 * @param line
	 * @return true if the line is relevant, false if not.
	 */
	protected abstract boolean isValidLine(String line);
	
	/**
	 * Parse the line.
	 * @param line
	 * @return the object represented by the line in the PDB file. 
	 */
	public abstract T parse(String line);
}

/*
 * A checked exception offering the usual constructors: none, a message, or a cause.
 */
package zenmelio.common;

public class InvalidStructureException extends Exception{
	public InvalidStructureException(){
		super();
	}
	
	public InvalidStructureException(String s){
		super(s);
	}
	public InvalidStructureException(Throwable s){
		super(s);
	}
}

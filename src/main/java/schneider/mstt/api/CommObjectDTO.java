package schneider.mstt.api;

import java.io.Serializable;

/**
 * Result of an operation of the MSTT service: whether it was done, and a message saying what was
 * done or why not.
 */
public class CommObjectDTO implements Serializable {
  private static final long serialVersionUID = 4129764238512263951L;

  private boolean done;

  private String message;

  /**
   * A refusal comes back with done false; a failure to read or write is thrown, not returned.
   */
  public CommObjectDTO(boolean done, String message) {
	this.done = done;
	this.message = message;
  }

  public boolean isDone() {
	return done;
  }

  public String getMessage() {
	return message;
  }
}

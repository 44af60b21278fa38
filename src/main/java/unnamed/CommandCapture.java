package unnamed;

/**
 * Stores the last command it receives in the shared array.
 */
final class CommandCapture implements CommandListener {
   private Command[] lastCommand;

   CommandCapture(RosterController owner,Command[] command) {
      this.lastCommand=command;
   }

   @Override
   public final void onCommand(Command command,Object item) {
      // Each call overwrites element 0, so only the latest command is kept.
      lastCommand[0]=command;
   }

}

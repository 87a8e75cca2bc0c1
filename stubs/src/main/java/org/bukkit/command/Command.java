/* Stand-in for Bukkit's plugin command: a command from plugin.yml, run by its executor. */
package org.bukkit.command;

public class Command {
    private final String label;
    private final String usage;
    private CommandExecutor executor;

    public Command(String label, String usage) {
        this.label = label;
        this.usage = usage;
    }

    public String getLabel() {
        return label;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** As Bukkit does: the executor's false sends the usage from plugin.yml. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean done = executor.onCommand(sender, this, label, args);
        if (!done && usage != null) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return done;
    }
}

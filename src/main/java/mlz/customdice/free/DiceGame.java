package mlz.customdice.free;

/**
 * One entry of the main list: a game name and whether it asks for the number of dice.
 */
public class DiceGame {
    private final String name;
    private final Boolean askForDiceNo;

    public DiceGame(String name, Boolean askForDiceNo) {
        this.name = name;
        this.askForDiceNo = askForDiceNo;
    }

    public String getName() {
        return name;
    }

    public Boolean getAskForDiceNo() {
        return askForDiceNo;
    }
}

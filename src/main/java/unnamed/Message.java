package unnamed;

public final class Message {
    public byte type;
    public byte level;
    public int posX;
    public int posY;
    public long deadline;
    public Runnable action;
    public HttpResponse payload;
    public Throwable cause;
    public String text;

    public Message(byte type, byte level, int x, int y) {
        this.type = type;
        this.level = level;
        this.posX = x;
        this.posY = y;
    }

    public Message(Runnable action, int delay) {
        this.type = 12;
        this.deadline = System.currentTimeMillis() + delay;
        this.action = action;
    }

    public Message(HttpResponse payload) {
        this.type = 13;
        this.payload = payload;
    }

    public Message() {
        this.type = 14;
    }

    public Message(byte level, String text) {
        this.type = 15;
        this.level = level;
        this.text = text;
    }

    public Message(byte level, String text, Throwable cause) {
        this(level, text);
        this.cause = cause;
    }
}

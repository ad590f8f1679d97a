/*
 * Turns a timestamp into a relative phrase such as "5 minutes ago" and writes it to a label, with
 * an optional prefix. updateAt sorts the elapsed seconds into a unit, picks the phrase again only
 * when the count of that unit changes, and marks the text dirty when the phrase's stateCode
 * changes. A dirty text reaches the label at the start of the next updateAt or when applyText is
 * called directly. a() clears the state for reuse and unregisters from the screen's cardsView when
 * one was given.
 */
package com.fentelio.findmate.ui.popup;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.screen.GameScreen;

public class RelativeTimeText implements w.a {
    protected boolean useShortLabels = true;
    /**
     * The long labels split the first hour into three fixed phrases and never show a minute count;
     * the short labels count minutes from three on.
     */
    private static final String[] longLabels = new String[] {"now", "minutes ago", "less than half an hour ago", "less than an hour ago", "an hour ago", "%s hours ago", "yesterday", "%s days ago", "a month ago", "%s months ago", "a year ago", "%s years ago"};
    private static final String[] shortLabels = new String[] {"now", "a minute ago", "%s minutes ago", "an hour ago", "%s hours ago", "yesterday", "%s days ago", "a month ago", "%s months ago", "a year ago", "%s years ago"};
    private j label = null;
    public String text = null;
    public String prefix = null;
    private long timestamp = 0L;
    /**
     * Negative sentinel codes stand for fixed phrases; formatted phrases use the unit count itself
     * as their code.
     */
    public long stateCode = -1L;
    private long lastStateCode = -1L;
    public int labelIndex = -1;
    private boolean textDirty = false;
    public int unitSeconds = -1;
    private long lastCount = -1L;
    private long units = -1L;
    private GameScreen game = null;

    /**
     * Used by UiManager.createTimeLabel; it does not register with cardsView and leaves game null,
     * so a() unregisters nothing.
     */
    RelativeTimeText(j label, String prefix) {
        this.label = label;
        this.prefix = prefix;
    }

    public RelativeTimeText(GameScreen screen) {
        this(screen, null);
    }

    /**
     * Registers this text with the screen's cardsView and keeps the screen so a() can unregister
     * it; the prefix stays null.
     */
    public RelativeTimeText(GameScreen screen, j label) {
        this(label, null);
        screen.cardsView.registerTimeLabel(this);
        game = screen;
    }

    public final void setLabel(j label) {
        this.label = label;
        this.applyText();
    }

    public final void setTimestamp(long time, boolean update) {
        this.timestamp = time;
        // Resetting lastCount to -1 makes the next updateAt pick the phrase again even if the unit
        // count matches the old one.
        this.lastCount = -1L;
        this.unitSeconds = -1;
        if (update) {
            this.updateAt(System.currentTimeMillis());
        }

    }

    public final void updateAt(long now) {
        // Pushes text chosen by an earlier call; a phrase chosen further down in this call waits
        // for the next call or for applyText.
        if (this.textDirty) {
            this.textDirty = false;
            this.applyText();
        }

        long deltaSeconds = (now - this.timestamp) / 1000L;
        // Units: 60 seconds, 3600 one hour, 86400 one day, 2592000 thirty days and 31449600 364
        // days. A timestamp in the future gives a negative delta, which falls in the seconds unit,
        // whose only phrase is "now".
        if (deltaSeconds < 60L) {
            this.unitSeconds = 1;
        } else if (deltaSeconds < 3600L) {
            this.unitSeconds = 60;
        } else if (deltaSeconds < 86400L) {
            this.unitSeconds = 3600;
        } else if (deltaSeconds < 2592000L) {
            this.unitSeconds = 86400;
        } else if (deltaSeconds < 31449600L) {
            this.unitSeconds = 2592000;
        } else {
            this.unitSeconds = 31449600;
        }

        // Example: 500 seconds gives unit 60 and units 8; the short form then reads "8 minutes
        // ago" with stateCode 8, and the long form reads "less than half an hour ago" with
        // stateCode -20002.
        this.units = deltaSeconds / this.unitSeconds;
        if (this.units != this.lastCount) {
            if (this.useShortLabels) {
                this.chooseShortText(deltaSeconds);
            } else {
                this.chooseLongText(deltaSeconds);
            }
        }

        this.lastCount = this.units;
        // Saved after the choice so the next phrase is compared with this one's code.
        this.lastStateCode = this.stateCode;
    }

    private void chooseShortText(long deltaSeconds) {
        switch(this.unitSeconds) {
            case 1:
                if (deltaSeconds < 60L) {
                    this.text = shortLabels[0];
                    this.labelIndex = 0;
                    this.stateCode = -10001L;
                }
                break;
            case 60:
                // Under 180 seconds, that is 1 to 2 minutes, reads "a minute ago"; from 3 minutes
                // on the count is formatted in.
                if (deltaSeconds < 180L) {
                    this.text = shortLabels[1];
                    this.labelIndex = 1;
                    this.stateCode = -20001L;
                } else {
                    this.text = String.format(shortLabels[2], this.units);
                    this.labelIndex = 2;
                    this.stateCode = this.units;
                }
                break;
            case 3600:
                // Like the long form this uses <, so exactly 7200 seconds reads "2 hours ago"
                // here.
                if (deltaSeconds < 7200L) {
                    this.text = shortLabels[3];
                    this.labelIndex = 3;
                    this.stateCode = -30001L;
                } else {
                    this.text = String.format(shortLabels[4], this.units);
                    this.labelIndex = 4;
                    this.stateCode = this.units;
                }
                break;
            case 86400:
                // 172800 seconds is two days, so anything from 1 to 2 days reads "yesterday".
                if (deltaSeconds < 172800L) {
                    this.text = shortLabels[5];
                    this.labelIndex = 5;
                    this.stateCode = -40001L;
                } else {
                    this.text = String.format(shortLabels[6], this.units);
                    this.labelIndex = 6;
                    this.stateCode = this.units;
                }
                break;
            case 2592000:
                // 5184000 is 60 days; the 62899200 below is two of the 364-day years.
                if (deltaSeconds < 5184000L) {
                    this.text = shortLabels[7];
                    this.labelIndex = 7;
                    this.stateCode = -50001L;
                } else {
                    this.text = String.format(shortLabels[8], this.units);
                    this.labelIndex = 8;
                    this.stateCode = this.units;
                }
                break;
            case 31449600:
                if (deltaSeconds < 62899200L) {
                    this.text = shortLabels[9];
                    this.labelIndex = 9;
                    this.stateCode = -60001L;
                } else {
                    this.text = String.format(shortLabels[10], this.units);
                    this.labelIndex = 10;
                    this.stateCode = this.units;
                }
        }

        if (this.stateCode != this.lastStateCode) {
            this.textDirty = true;
        }

    }

    private void chooseLongText(long deltaSeconds) {
        switch(this.unitSeconds) {
            case 1:
                if (deltaSeconds < 60L) {
                    this.text = longLabels[0];
                    this.labelIndex = 0;
                    this.stateCode = -10001L;
                }
                break;
            case 60:
                // Under 5 minutes is one phrase, 5 to 30 minutes another and 30 to 60 minutes a
                // third, so the text changes only twice in the first hour, even though units
                // changes every minute.
                if (deltaSeconds < 300L) {
                    this.text = longLabels[1];
                    this.labelIndex = 1;
                    this.stateCode = -20001L;
                } else if (deltaSeconds >= 300L && deltaSeconds < 1800L) {
                    this.text = longLabels[2];
                    this.labelIndex = 2;
                    this.stateCode = -20002L;
                } else if (deltaSeconds >= 1800L) {
                    this.text = longLabels[3];
                    this.labelIndex = 3;
                    this.stateCode = -20003L;
                }
                break;
            case 3600:
                if (deltaSeconds < 7200L) {
                    this.text = longLabels[4];
                    this.labelIndex = 4;
                    this.stateCode = -30001L;
                } else {
                    this.text = String.format(longLabels[5], this.units);
                    this.labelIndex = 5;
                    this.stateCode = this.units;
                }
                break;
            case 86400:
                if (deltaSeconds < 172800L) {
                    this.text = longLabels[6];
                    this.labelIndex = 6;
                    this.stateCode = -40001L;
                } else {
                    this.text = String.format(longLabels[7], this.units);
                    this.labelIndex = 7;
                    this.stateCode = this.units;
                }
                break;
            case 2592000:
                if (deltaSeconds < 5184000L) {
                    this.text = longLabels[8];
                    this.labelIndex = 8;
                    this.stateCode = -50001L;
                } else {
                    this.text = String.format(longLabels[9], this.units);
                    this.labelIndex = 9;
                    this.stateCode = this.units;
                }
                break;
            case 31449600:
                if (deltaSeconds < 62899200L) {
                    this.text = longLabels[10];
                    this.labelIndex = 10;
                    this.stateCode = -60001L;
                } else {
                    this.text = String.format(longLabels[11], this.units);
                    this.labelIndex = 11;
                    this.stateCode = this.units;
                }
        }

        if (this.stateCode != this.lastStateCode) {
            this.textDirty = true;
        }

    }

    public void applyText() {
        if (this.label != null) {
            // With a prefix the label reads the prefix, a space and the text; with no label only
            // the g_2.b check below runs.
            String displayText = this.prefix != null ? this.prefix + " " + this.text : this.text;
            this.label.a(displayText);
        }

        if (!g_2.b.i()) {
            g_2.b.j();
        }
    }

    /**
     * Returns the time and text fields to their initial values and drops the label and prefix, so
     * this object can serve another label; useShortLabels and game are kept.
     */
    @Override
    public void a() {
        this.timestamp = 0L;
        this.text = null;
        this.label = null;
        this.prefix = null;
        this.stateCode = -1L;
        this.lastStateCode = -1L;
        this.labelIndex = -1;
        this.textDirty = false;
        this.unitSeconds = -1;
        this.lastCount = -1L;
        this.units = -1L;
        if (this.game != null) {
            this.game.cardsView.unregisterTimeLabel(this);
        }

    }
}

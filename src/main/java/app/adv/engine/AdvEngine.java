/*
 * Runs a tag-based visual novel script on Android. drawFrame is one tick of the loop that
 * startLoop begins. It clears a back canvas from the CanvasSurfaceView, pulls elements from the
 * MarkupLexer, and sends text to exportContent and tags to the handlers that exportTag picks.
 * Handlers only arm counters and flags: time, key, sound, typewriter, image and screen-effect
 * waits. The top of each frame checks these before any further element is read. Choices are
 * gathered through selectFlag and selectList into buttons, and skipped if or select bodies are
 * found by counting nested tags. Text, layers, colours and back log are mirrored into
 * saveData.frames[0], which saveCheckpoint writes and loadSaveData reads back, and initialize must
 * run before openScript and startLoop.
 */
package app.adv.engine;

import surface.CanvasSurfaceView;
import app.adv.engine.formula.FormulaTokenizer;
import app.adv.engine.formula.Literal;
import app.adv.engine.formula.Operator;
import app.adv.engine.formula.RpnCompiler;
import app.adv.engine.formula.VariableReference;
import app.adv.engine.formula.VariableValue;

import app.markup.Element;
import app.markup.MarkupLexer;
import app.markup.TagElement;
import app.markup.TextElement;

import app.util.AesDecryptor;
import app.util.AssetFiles;
import app.util.CodecUtils;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.LayoutUtils;
import app.util.MusicPlayer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obraria.meinandaao.AppConstants;
import obraria.meinandaao.GameSaveData;
import obraria.meinandaao.MainActivity;
import obraria.meinandaao.R;
import obraria.meinandaao.ScriptState;
import obraria.meinandaao.ScriptStateHandler;
import obraria.meinandaao.GameSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several listener objects made below are given this engine instance, and the fields without the
 * private modifier are the ones other classes in the package can read and write.
 */
public class AdvEngine {
    /**
     * Indexed by the type attribute of a window tag, so only types 0 to 4 resolve; any other value
     * makes createTextWindow throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] windowLayouts = {
            R.layout.window_0,
            R.layout.window_1,
            R.layout.window_2,
            R.layout.window_3,
            R.layout.window_4 };
    Activity activity = null;
    CanvasSurfaceView gameView = null;
    /**
     * When false, drawFrame neither fetches a new back canvas nor posts one, and it keeps painting
     * onto the last canvas it fetched; an img tag with draw=OFF clears it, and every img tag first
     * sets it back to true.
     */
    private boolean backSurfaceEnabled = true;
    Handler handler = null;
    Runnable loopRunnable = null;
    private float screenWidth = 0.0f;
    private float screenHeight = 0.0f;
    private float screenAspectRatio = 0.0f;
    ViewGroup rootLayout = null;
    public int scriptState = 0;
    public int selectedSlot = 0;
    public int newSlot = 0;
    public String scriptPath = "";
    /**
     * Keeps the do-while in drawFrame reading more elements within the same frame; if and select
     * set it to skip a body at once, and it is cleared at the matching end tag or when the script
     * runs out.
     */
    private boolean repeatToken = false;
    /**
     * Four channels made in initialize; channel 1 gets the BGM volume and is the only one whose
     * looping path is kept in playingBgmPath for reloading, the others get the sound-effect
     * volume.
     */
    public MusicPlayer[] soundPlayers = new MusicPlayer[4];
    private ImageLoader imageLoader = null;
    public GameSettings gameSettings = null;
    public GameSaveData saveData = null;
    /**
     * Pairs of speaker name and window text, trimmed to the newest 100 by addBackLog and
     * serialised into the autosave frame on each change.
     */
    public ArrayList<StringPair> backLogList = new ArrayList<StringPair>();
    Button menuButton = null;
    public Dialog dialog = null;
    private Canvas backCanvas = null;
    private Paint paint = new Paint();
    /**
     * Time at the end of the previous frame, after its sleep, so that drawFrame can subtract how
     * long the current frame's work took from the 33 ms budget.
     */
    private long lastFrameTime = System.currentTimeMillis();
    private long sleepMillis = 0;
    /**
     * Set after an empty text element so that the next sleep lasts 1 ms instead of filling out the
     * frame.
     */
    private boolean skipFrameFlag = false;
    Button skipButton = null;
    public boolean skipMode = false;
    Button autoButton = null;
    public boolean useAssetFlag = true;
    public boolean useAssetSoundFlag = true;
    public ScriptStateHandler engineState = null;
    public String nextScriptPath = "";
    /**
     * Frames left in a wait tag; drawFrame uses up one per frame and does nothing else while it is
     * positive.
     */
    private int timeWaitCount = 0;
    boolean keyWaitFlag = false;
    boolean soundWaitFlag = false;
    private int bgColor = Color.BLACK;
    /**
     * Text accepted but not yet shown in the window; while it is non-empty, drawFrame runs
     * updateTypewriter instead of reading the script.
     */
    String pendingText = "";
    /**
     * Six hex digits without the leading '#', which each parse adds; createTextWindow also
     * compares it with this starting value to give type 2 windows their own default colour.
     */
    private String textColorHex = "a3584c";
    /**
     * Frames left before the typewriter shows its next character; reloaded from
     * AppConstants.textSpeedFrames after each character.
     */
    private int textSpeedCounter = 0;
    /**
     * Index into pendingText of the next character to reveal; refreshTextWindow sets it back to 0
     * for each new piece of text.
     */
    int textCharIndex = 0;
    /**
     * Key-wait cursor choice set by the last window tag and used by the wait that an empty text
     * element triggers.
     */
    private boolean cursorVisible = true;
    /**
     * Slot 0 is the background, and slots 1 to 9 are the places named person1 to person9; drawn in
     * index order each frame, so higher slots appear on top, and resetState replaces all ten.
     */
    private Layer[] layers = new Layer[10];
    /**
     * Frames a non-async img effect still blocks the script.
     */
    private int imageWaitCount = 0;
    /**
     * Effect id from exportScreen, grouped by sixteens: 1 fade, 17 to 20 scroll wipes, 33 to 36
     * blinds, 49 and 50 spots, 65 to 67 vibration.
     */
    private int screenEffectType = 0;
    /**
     * Direction of the screen effect: 1 for dir=out, which covers the screen, and 2 for dir=in,
     * which uncovers it.
     */
    private int screenEffectMask = 1;
    private int screenEffectTime = 0;
    /**
     * Counts down once per frame from screenEffectTime; a positive value makes drawFrame run
     * updateScreenEffect instead of reading the script.
     */
    private int screenEffectCountDown = 0;
    private int screenEffectCountUp = 0;
    /**
     * Six hex digits appended after a two-digit alpha to form an #AARRGGBB colour for the overlay
     * views.
     */
    private String screenEffectColor = "";
    /**
     * Overlay strips for screen effects, created on demand by setEffectView; the count of 16 also
     * sets effectStepWidth and effectStepHeight in initialize.
     */
    private View[] effectViews = new View[16];
    /**
     * Share of the effect already elapsed, from 0 to 1; coefficientShort is the share still to go,
     * so the two add up to 1.
     */
    private float coefficientLong = 0.0f;
    private float coefficientShort = 0.0f;
    private int effectStepWidth = 0;
    private int effectStepHeight = 0;
    /**
     * While true, elements are read and dropped until the end tag that matches the if or select
     * that set it; ifSelectCount holds the nesting depth inside that body.
     */
    private boolean ifSelectActive = false;
    private int ifSelectCount = 0;
    /**
     * Choice state read by drawFrame: 0 none, 1 while a select body is being skipped, 2 and 3
     * while looking for more select tags after it, 4 and 5 while the buttons are up and no script
     * is read, 6 while a chosen branch runs.
     */
    int selectFlag = 0;
    /**
     * One entry per offered choice, holding its label, the reader position just after its select
     * tag and the position where its end tag starts.
     */
    ArrayList<ChoiceEntry> selectList = new ArrayList<ChoiceEntry>();
    /**
     * While selectFlag is 6, reaching this reader position ends the chosen branch; exportJump also
     * compares a jump target with it.
     */
    int selectConfluenceEndAddress = 0;
    /**
     * Reader position just after the end tag of the last choice, where reading resumes once a
     * chosen branch is finished.
     */
    private int confluenceAddress = 0;
    ImageView keyWaitIcon = null;
    Button keyWaitButton = null;
    Button textWindowButton = null;
    RelativeLayout textWindow = null;
    private ImageView loveIcon = null;
    View selectBackground = null;
    ArrayList<Button> selectButtons = new ArrayList<Button>();
    /**
     * Set to null by closeScript; resetState makes a new lexer only when it is null, so a live
     * reader keeps its position across a reset.
     */
    public MarkupLexer aReader = null;
    private Element currentToken = null;
    /**
     * The prevContent flag threaded through every handler: true while text has been written since
     * the last wait, so that the next text appends instead of clearing the window.
     */
    private boolean lastResult = false;

    /**
     * Only the settings, save data and state handler are built here; the root layout, buttons,
     * sound players and image loader come from initialize, which must run before the loop starts.
     */
    public AdvEngine(Activity act) {
        activity = act;
        gameSettings = new GameSettings(activity);
        saveData = new GameSaveData(activity);
        engineState = new ScriptStateHandler(activity);
        resetState();
        Log.d("debug", "ADVEngine : 0");
    }

    private int randomInt(int min, int max) {
        // Inclusive on both ends: for min 1 and max 6, Math.random() times 6 floors to 0 through
        // 5, and adding 1 gives 1 through 6.
        return (int) (Math.floor(Math.random() * ((max - min) + 1)) + min);
    }

    // Reduces the RPN token list one operator at a time until a single literal remains
    private int evaluateFormula(String formula, boolean isConditional) {
        // Each pass scans from the left, turning variable values into literals as it meets them,
        // until the first operator. The operator's two operands sit just before it. For a+2*3 the
        // RPN is a 2 3 * +: with a at 4, the first pass turns 2 3 * into 6, and the next turns 4 6
        // + into 10.
        try {
            FormulaTokenizer tokenizer = new FormulaTokenizer(formula);
            ArrayList rpnTokens = new RpnCompiler(tokenizer.getTokens()).getRpn();
            // Stops at one token; an empty token list reaches get(0) and throws, which rethrow
            // passes to the caller.
            while (1 < rpnTokens.size()) {
                for (int i = 0; i < rpnTokens.size(); i++) {
                    if (rpnTokens.get(i) instanceof Literal) {
                        Literal lit = (Literal) rpnTokens.get(i);
                        Log.d("debug", "exportFormula 2 : element.get(" + i + ") : aLiteral.m_Number : " + lit.value);
                    } else if (rpnTokens.get(i) instanceof VariableValue) {
                        VariableValue var = (VariableValue) rpnTokens.get(i);
                        Log.d("debug", "exportFormula 3 : element.get(" + i + ") : aVariableValue.m_Name : " + var.name);
                        // Replaced in place, so later passes see a plain literal and read the flag
                        // only once.
                        rpnTokens.set(i, new Literal(saveData.getFlag(var.name)));
                    } else if (rpnTokens.get(i) instanceof VariableReference) {
                        VariableReference reference = (VariableReference) rpnTokens.get(i);
                        Log.d("debug", "exportFormula 4 : element.get(" + i + ") : aVariableReference.m_Name : " + reference.name);
                        // A conditional formula may not name an assignment target; the exception
                        // reaches exportIf or exportSelect, which only print it, so the tag sets
                        // no skip flag.
                        if (isConditional) {
                            Log.d("debug", "条件式内に変数(" + reference.name + ")への代入式が含まれている");
                            throw new Exception("Formula is not completed.");
                        }
                    } else if (rpnTokens.get(i) instanceof Operator) {
                        String oprName = ((Operator) rpnTokens.get(i)).symbol;
                        Log.d("debug", "exportFormula 5 : element.get(" + i + ") : operator : " + oprName);
                        // The target must sit two places back as a VariableReference and the value
                        // just before the operator as a Literal. The value is stored through
                        // setFlag and also left as the result, so x=3 evaluates to 3.
                        if (oprName.equals("=")) {
                            VariableReference target = (VariableReference) rpnTokens.get(i - 2);
                            Literal lit = (Literal) rpnTokens.get(i - 1);
                            int result = lit.value;
                            saveData.setFlag(target.name, result);
                            rpnTokens.set(i, lit);
                            Log.d("debug", "exportFormula 6 : " + target.name + " = " + result + " : " + rpnTokens.get(i));
                            if (isConditional) {
                                Log.d("debug", "条件式内に変数(" + target.name + ")への代入式が含まれている");
                                throw new Exception("Formula is not completed.");
                            }
                        } else {
                            int subL = ((Literal) rpnTokens.get(i - 2)).value;
                            int subR = ((Literal) rpnTokens.get(i - 1)).value;
                            // Logical operators count values of 0 or below as false and yield 0 or
                            // 1: -1 || 2 gives 1, and -1 && 2 gives 0.
                            if (oprName.equals("||")) {
                                rpnTokens.set(i, new Literal((subL <= 0 && subR <= 0) ? 0 : 1));
                                Log.d("debug", "exportFormula 7 : " + subL + " || " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals("&&")) {
                                rpnTokens.set(i, new Literal((subL <= 0 || subR <= 0) ? 0 : 1));
                                Log.d("debug", "exportFormula 8 : " + subL + " && " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals("==")) {
                                rpnTokens.set(i, new Literal(subL == subR ? 1 : 0));
                                Log.d("debug", "exportFormula 9 : " + subL + " == " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals("!=")) {
                                rpnTokens.set(i, new Literal(subL != subR ? 1 : 0));
                                Log.d("debug", "exportFormula 10 : " + subL + " != " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals("<")) {
                                rpnTokens.set(i, new Literal(subL < subR ? 1 : 0));
                                Log.d("debug", "exportFormula 11 : " + subL + " < " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals("<=")) {
                                rpnTokens.set(i, new Literal(subL <= subR ? 1 : 0));
                                Log.d("debug", "exportFormula 12 : " + subL + " <= " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals(">")) {
                                rpnTokens.set(i, new Literal(subL > subR ? 1 : 0));
                                Log.d("debug", "exportFormula 13 : " + subL + " > " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals(">=")) {
                                rpnTokens.set(i, new Literal(subL >= subR ? 1 : 0));
                                Log.d("debug", "exportFormula 14 : " + subL + " >= " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals("+")) {
                                rpnTokens.set(i, new Literal(subL + subR));
                                Log.d("debug", "exportFormula 15 : " + subL + " + " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals("-")) {
                                rpnTokens.set(i, new Literal(subL - subR));
                                Log.d("debug", "exportFormula 16 : " + subL + " - " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals("*")) {
                                rpnTokens.set(i, new Literal(subL * subR));
                                Log.d("debug", "exportFormula 17 : " + subL + " * " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals("/")) {
                                // Java integer division truncates toward zero, so 7/2 gives 3 and
                                // -7/2 gives -3; a zero divisor throws ArithmeticException, which
                                // leaves the method through rethrow. The result of % takes the
                                // sign of the left operand.
                                rpnTokens.set(i, new Literal(subL / subR));
                                Log.d("debug", "exportFormula 18 : " + subL + " / " + subR + " : " + rpnTokens.get(i));
                            } else if (oprName.equals("%")) {
                                rpnTokens.set(i, new Literal(subL % subR));
                                Log.d("debug", "exportFormula 19 : " + subL + " % " + subR + " : " + rpnTokens.get(i));
                            }
                        }
                        // The result was written over the operator, so removing at i-2 twice drops
                        // both operands and shifts the result into their place; break then
                        // restarts the scan from the start of the shorter list.
                        rpnTokens.remove(i - 2);
                        rpnTokens.remove(i - 2);
                        break;
                    }
                }
            }
            // At this point the single remaining token must be a Literal.
            int result = ((Literal) rpnTokens.get(0)).value;
            Log.d("debug", "exportFormula 20 : 全演算結果 : " + result);
            return result;
        } catch (Throwable th) {
            // Lets the checked Exception thrown above leave a method that declares none; callers
            // catch Exception.
            throw rethrow(th);
        }
    }

    private void setEffectView(int effectIndex, int color, int x, int y, int width, int height) {
        // On first use the view is created and added with its colour and bounds, and the early
        // return skips the update path. The skip and menu buttons are lifted above it so an
        // overlay never hides them.
        if (effectViews[effectIndex] == null) {
            View aView = new View(activity);
            effectViews[effectIndex] = aView;
            LayoutUtils.addViewAt(rootLayout, aView, color, x, y, width, height);
            skipButton.bringToFront();
            menuButton.bringToFront();
            return;
        }
        // Later calls only move, resize and recolour the existing view.
        LayoutUtils.setLayout(effectViews[effectIndex], x, y, width, height);
        LayoutUtils.setViewBackgroundColor(effectViews[effectIndex], color);
    }

    private boolean exportContent(boolean prevContent, Element aContent) {
        Log.d("debug", "exportContent 0 : aToken.getContent(): " + aContent.getText());
        Log.d("debug", "exportContent 1 : aToken.getContent().length(): " + aContent.getText().length());
        Log.d("debug", "exportContent 2 : ( isPrevContent ): " + prevContent);
        // A text element with no characters is a wait point rather than text.
        if (aContent.getText().length() == 0) {
            prevContent = exportWaitString(prevContent);
        } else {
            // Text before any window tag gets a default type 0 window.
            if (textWindow == null) {
                createTextWindow(0);
            }
            boolean newEntry = false;
            // Appending to an ongoing run keeps the window text and later replaces the last
            // back-log entry. Otherwise the window and the saved text are cleared and a new entry
            // is started. For Hello, an empty element, then World: Hello shows, the empty element
            // waits and returns false, and World clears the window.
            if (prevContent) {
                Log.d("debug", "exportContent 3 : AddString");
            } else {
                Log.d("debug", "exportContent 4 : SetString");
                ((TextView) textWindow.findViewById(R.id.windowText)).setText("");
                saveData.frames[0].windowText = "";
                newEntry = true;
            }
            try {
                pendingText = CodecUtils.unescapeNewlines(aContent.getText(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The whole text goes into the autosave frame at once, while pendingText may be
            // revealed a character at a time by updateTypewriter.
            saveData.frames[0].windowText += pendingText;
            addBackLog(newEntry);
            refreshTextWindow();
            // Returning true makes the next text element append to this one.
            prevContent = true;
        }
        Log.d("debug", "exportContent 5 : ( isPrevContent ): " + prevContent);
        return prevContent;
    }

    private boolean exportTag(boolean prevContent, Element aTag, MarkupLexer reader) {
        Log.d("debug", "exportTag 0 : aToken.getTag(): " + aTag.getTagName());
        for (String[] attributes : aTag.getAttributes()) {
            Log.d("debug", "exportTag 1 : aToken.getAttributes(): " + attributes[0] + "=" + attributes[1]);
        }
        String key = aTag.getTagName();
        // End is tested apart from the else-if chain below, so its return value still reaches the
        // caller; the chain finds no match for it.
        if (key.equalsIgnoreCase("end")) {
            prevContent = exportEnd(prevContent, aTag);
        }
        // Tags without a handler (webto, label, system, demo, mail, vibrate, dlscript, clearinfo, savebin, getclearflg) are ignored
        if (key.equalsIgnoreCase("window")) {
            prevContent = exportWindow(prevContent, aTag);
        } else if (key.equalsIgnoreCase("font")) {
            prevContent = exportFont(prevContent, aTag);
        } else if (key.equalsIgnoreCase("keywait")) {
            prevContent = exportKeywait(prevContent, aTag);
        } else if (key.equalsIgnoreCase("savetitle")) {
            prevContent = exportSaveTitle(prevContent, aTag);
        } else if (key.equalsIgnoreCase("webto")) {
        } else {
            if (key.equalsIgnoreCase("keyword")) {
                prevContent = exportKeyword(prevContent, aTag);
            } else if (key.equalsIgnoreCase("img")) {
                prevContent = exportImg(prevContent, aTag);
            } else if (key.equalsIgnoreCase("scroll")) {
                prevContent = exportImgMove(prevContent, aTag);
            } else if (key.equalsIgnoreCase("wait")) {
                prevContent = exportWait(prevContent, aTag);
            } else if (key.equalsIgnoreCase("exit")) {
                prevContent = exportExit(prevContent, aTag);
            } else if (key.equalsIgnoreCase("screen")) {
                prevContent = exportScreen(prevContent, aTag);
            } else if (key.equalsIgnoreCase("sound")) {
                prevContent = exportSound(prevContent, aTag);
            } else if (key.equalsIgnoreCase("select")) {
                prevContent = exportSelect(prevContent, aTag);
            } else if (key.equalsIgnoreCase("if")) {
                prevContent = exportIf(prevContent, aTag);
            } else if (key.equalsIgnoreCase("jump")) {
                prevContent = exportJump(prevContent, aTag, reader);
            } else if (key.equalsIgnoreCase("label") || key.equalsIgnoreCase("system")) {
            } else {
                if (key.equalsIgnoreCase("exp")) {
                    prevContent = exportExp(prevContent, aTag);
                } else if (key.equalsIgnoreCase("demo") || key.equalsIgnoreCase("mail")) {
                } else {
                    if (key.equalsIgnoreCase("autosave")) {
                        prevContent = exportAutosave(prevContent, aTag);
                    } else if (key.equalsIgnoreCase("vibrate") || key.equalsIgnoreCase("dlscript")) {
                    } else {
                        if (key.equalsIgnoreCase("bgcolor")) {
                            prevContent = exportBgcolor(prevContent, aTag);
                        } else if (key.equalsIgnoreCase("clearinfo") || key.equalsIgnoreCase("savebin") || key.equalsIgnoreCase("getclearflg")) {
                        } else {
                            if (key.equalsIgnoreCase("random")) {
                                prevContent = exportRandom(prevContent, aTag);
                            } else if (key.equalsIgnoreCase("nextscript")) {
                                prevContent = exportNextScript(prevContent, aTag);
                            } else if (key.equalsIgnoreCase("datasend")) {
                                prevContent = exportDataSend(prevContent, aTag);
                            }
                        }
                    }
                }
            }
        }
        return prevContent;
    }

    private void createTextWindow(int type) {
        // Inflated with no parent, then added with the params built here; any earlier window must
        // already have been removed by the caller.
        textWindow = (RelativeLayout) activity.getLayoutInflater().inflate(windowLayouts[type], null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView windowText = (TextView) textWindow.findViewById(R.id.windowText);
        if (type == 2) {
            // Centred on both axes; the other types below align to the parent bottom.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // Only a type 2 window swaps the starting colour for its own dark default, and a
            // colour set by a font tag is used as it is. Every other type uses textColorHex
            // directly.
            if (textColorHex.equalsIgnoreCase("a3584c")) {
                windowText.setTextColor(Color.parseColor("#370c00"));
            } else {
                windowText.setTextColor(Color.parseColor("#" + textColorHex));
            }
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.setMargins(0, 0, 0, LayoutUtils.scaleToPx(activity, 1.5f, 25));
            windowText.setTextColor(Color.parseColor("#" + textColorHex));
        }
        rootLayout.addView(textWindow, params);
        // Recorded so that loadSaveData can rebuild the same window type and visibility.
        saveData.frames[0].windowType = type;
        saveData.frames[0].windowVisible = true;
    }

    /**
     * Keeps the back log in step with the window and stores it as JSON in the autosave frame. With
     * newEntry true a new entry is added; with false the last entry's text is replaced, which
     * needs at least one entry to exist.
     */
    private void addBackLog(boolean newEntry) {
        // Window types 0, 2 and 4 carry no speaker, so their entries are stored with an empty name
        // whatever the last window tag named.
        if (saveData.frames[0].windowType == 0 || saveData.frames[0].windowType == 2 || saveData.frames[0].windowType == 4) {
            saveData.frames[0].windowCharaName = "";
        }
        if (newEntry) {
            backLogList.add(new StringPair(saveData.frames[0].windowCharaName, saveData.frames[0].windowText));
            // Keeps at most 100 entries; adding the 101st drops the oldest.
            while (100 < backLogList.size()) {
                backLogList.remove(0);
            }
        } else {
            // The last entry takes the whole current window text, so a run of appended pieces
            // stays as one entry.
            backLogList.get(backLogList.size() - 1).value = saveData.frames[0].windowText;
        }
        Log.d("debug", "addBackLog 0 : backLogList.size(): " + backLogList.size());
        Log.d("debug", "addBackLog 1 : charaName: " + backLogList.get(backLogList.size() - 1).name);
        Log.d("debug", "addBackLog 2 : windowText: " + backLogList.get(backLogList.size() - 1).value);
        // The full list is rebuilt as an array of charaName and windowText objects on every call;
        // loadSaveData parses the same shape.
        JSONArray backLogArray = new JSONArray();
        try {
            for (int i = 0; i < backLogList.size(); i++) {
                JSONObject backLogItem = new JSONObject();
                backLogItem.put("charaName", backLogList.get(i).name);
                backLogItem.put("windowText", backLogList.get(i).value);
                backLogArray.put(backLogItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveData.frames[0].backLog = backLogArray.toString();
        Log.d("debug", "addBackLog 3 : saveData.backLog[ 0 ]: " + saveData.frames[0].backLog);
    }

    private boolean exportExit(boolean prevContent, Element aTag) {
        // Stops the loop and drops the reader; prevContent is passed through untouched.
        closeScript();
        return prevContent;
    }

    private boolean exportJump(boolean prevContent, Element aTag, MarkupLexer reader) {
        String labelName = null;
        // If the label attribute appears more than once, the last one wins.
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("label")) {
                labelName = tagAttribute[1];
            }
        }
        if (labelName != null) {
            // The lexer's label search gives the position after the label; only a positive result
            // counts as found, so a result of 0 is treated like a missing label.
            int address = reader.findLabelEnd(labelName);
            Log.d("debug", "exportJump 0 : address: ( " + labelName + " ) " + address);
            if (address > 0) {
                reader.position = address;
                // Clearing pushback stops an element read ahead at the old position from being
                // returned at the new one.
                reader.clearPushback();
                // Jumping to or past the end of a chosen branch ends choice handling, so drawFrame
                // will not later jump to confluenceAddress.
                if (selectFlag != 0 && selectConfluenceEndAddress <= reader.position) {
                    selectFlag = 0;
                }
            } else {
                Log.d("debug", "指定ラベル(" + labelName + ")が存在しない");
            }
        } else {
            Log.d("debug", "ラベル名の指定がない");
        }
        return prevContent;
    }

    private boolean exportWaitString(boolean prevContent) {
        // Waits only if text has been shown since the last wait, using the cursor setting from the
        // last window tag. The checkpoint stores the wait so that a reload resumes waiting at this
        // point.
        if (prevContent) {
            Log.d("debug", "exportAdjustWaitString 0 : WaitString");
            keyWaitCore(cursorVisible);
            saveCheckpoint(true);
        } else {
            Log.d("debug", "exportAdjustWaitString 1 : Nothiing");
        }
        // Returning false makes the next text element clear the window.
        return false;
    }

    private boolean exportWait(boolean prevContent, Element aTag) {
        // Skip mode ignores timed waits entirely.
        if (!skipMode) {
            String timeValue = null;
            for (String[] tagAttribute : aTag.getAttributes()) {
                if (tagAttribute[0].equalsIgnoreCase("time")) {
                    timeValue = tagAttribute[1];
                }
            }
            // Counted in frames of about 33 ms, so time=30 holds the script for about one second;
            // with no time attribute, parseInt(null) throws NumberFormatException, which drawFrame
            // catches and prints.
            this.timeWaitCount = Integer.parseInt(timeValue);
        }
        return prevContent;
    }

    private void keyWaitCore(boolean showCursor) {
        // In skip mode no wait is armed, but the cursor choice is still saved below.
        if (!skipMode) {
            keyWaitFlag = true;
            if (showCursor) {
                showKeyWaitIcon();
            } else {
                // Cursor off removes any icon left from an earlier wait.
                LayoutUtils.removeFromParent(keyWaitIcon);
                keyWaitIcon = null;
            }
            // A transparent button filling the root catches the tap; its listener is given this
            // engine. The skip and menu buttons are lifted above it so they still respond.
            keyWaitButton = new Button(activity);
            keyWaitButton.setBackgroundColor(Color.parseColor("#00ffffff"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            keyWaitButton.setOnClickListener(new KeyWaitResetListener(this));
            rootLayout.addView(keyWaitButton, params);
            skipButton.bringToFront();
            menuButton.bringToFront();
        }
        saveData.frames[0].cursorVisible = showCursor;
        Log.d("debug", "keyWaitCore 1 : ( keyWaitFlag ) : " + keyWaitFlag);
    }

    private boolean exportKeywait(boolean prevContent, Element aTag) {
        boolean showCursor = true;
        for (String[] tagAttribute : aTag.getAttributes()) {
            // Only cursor=OFF, in any case, hides the cursor; any other value or no attribute
            // shows it.
            if (tagAttribute[0].equalsIgnoreCase("cursor") && tagAttribute[1].equalsIgnoreCase("OFF")) {
                showCursor = false;
            }
        }
        Log.d("debug", "exportKeywait 0 : ( cursor ) : " + showCursor);
        keyWaitCore(showCursor);
        return prevContent;
    }

    private void saveCheckpoint(boolean waiting) {
        // Frame 0 is the autosave frame. The reader position is past the element just read, so a
        // reload resumes after it. A failed write is only logged.
        saveData.frames[0].keyWaitFlag = waiting;
        saveData.frames[0].advDataPointer = aReader.position;
        try {
            saveData.saveFrame(0);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("debug", "オートセーブ枠データ保存失敗");
        }
    }

    private boolean exportSound(boolean prevContent, Element aTag) {
        int channel;
        boolean loop = false;
        String soundPath = null;
        String channelValue = null;
        String waitValue = null;
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("src")) {
                soundPath = tagAttribute[1];
            } else if (tagAttribute[0].equalsIgnoreCase("channel")) {
                channelValue = tagAttribute[1];
            } else if (tagAttribute[0].equalsIgnoreCase("wait")) {
                waitValue = tagAttribute[1];
            } else if (tagAttribute[0].equalsIgnoreCase("loop") && tagAttribute[1].equalsIgnoreCase("ON")) {
                loop = true;
            }
        }
        if (channelValue != null) {
            // Channel defaults to 0; a value outside 0 to 3 throws ArrayIndexOutOfBoundsException
            // on the array access.
            channel = Integer.parseInt(channelValue);
        } else {
            channel = 0;
        }
        // Without src the tag stops the channel, and stopping channel 1 also forgets the BGM so
        // that a reload does not restart it.
        if (soundPath == null) {
            try {
                soundPlayers[channel].reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (channel == 1) {
                saveData.frames[0].playingBgmPath = "";
            }
        } else {
            MediaPlayer aMediaPlayer = null;
            try {
                // Asset paths are relative; file paths are prefixed with the app data directory.
                if (useAssetSoundFlag) {
                    aMediaPlayer = soundPlayers[channel].loadAndPrepare(useAssetSoundFlag, "scenario/snd/" + soundPath);
                } else {
                    aMediaPlayer = soundPlayers[channel].loadAndPrepare(useAssetSoundFlag, MainActivity.appDataDirPath + "scenario/snd/" + soundPath);
                }
            } catch (InvalidKeyException e2) {
                e2.printStackTrace();
                Log.d("debug", "音声データ復号化エラー : scenario/snd/" + soundPath);
                MainActivity.networkClient.showDialog(13, 4, null);
            } catch (Exception e3) {
                e3.printStackTrace();
                Log.d("debug", "音声データ読み込みエラー : scenario/snd/" + soundPath);
                DialogUtils.showToast(activity, "音声データ読み込みエラー : scenario/snd/" + soundPath);
            }
            if (aMediaPlayer != null) {
                // A sound wait is armed only for a non-looping sound, since a looping one would
                // hold the script indefinitely; while it is set, drawFrame reads no further
                // elements.
                if (waitValue != null && waitValue.equalsIgnoreCase("on") && !loop) {
                    soundWaitFlag = true;
                }
                aMediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
                this.soundPlayers[channel].play(loop);
                // Only looping sound on channel 1 is recorded as BGM for loadSaveData.
                if (channel == 1 && loop) {
                    saveData.frames[0].playingBgmPath = soundPath;
                }
            }
        }
        return prevContent;
    }

    private void createSkipButton() {
        skipButton = new Button(activity);
        skipButton.setBackgroundResource(R.drawable.skip_button_stateful);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, and with no alignment rules the button sits at the top left of
        // the root layout.
        params.setMargins(6, 7, 0, 0);
        skipButton.setOnClickListener(new SkipButtonListener(this));
        rootLayout.addView(skipButton, params);
    }

    /**
     * Sets the colour used to clear the back surface each frame; "default" or no attribute means
     * opaque black, Color.BLACK.
     */
    private boolean exportBgcolor(boolean prevContent, Element aTag) {
        String aColor = "default";
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("color")) {
                aColor = tagAttribute[1];
            }
        }
        Log.d("debug", "exportBgcolor 0 : ( color ) : " + aColor);
        if (aColor.equalsIgnoreCase("default")) {
            bgColor = Color.BLACK;
        } else {
            // Color.parseColor accepts six or eight hex digits; with eight the alpha also becomes
            // the alpha updateLayers draws layers with, so color=80000000 draws them at alpha 128.
            bgColor = Color.parseColor("#" + aColor);
        }
        // Stored so loadSaveData can restore the same clear colour.
        saveData.frames[0].backgroundColor = bgColor;
        return prevContent;
    }

    private void createMenuButton() {
        this.menuButton = new Button(this.activity);
        this.menuButton.setBackgroundResource(R.drawable.menu_button_stateful);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The rules pin the button to the parent's right and top edges.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Margins are raw pixels measured from the top and right edges.
        params.setMargins(0, 7, 6, 0);
        this.menuButton.setOnClickListener(new MenuButtonListener(this));
        this.rootLayout.addView(this.menuButton, params);
    }

    private boolean exportWindow(boolean prevContent, Element aTag) {
        // Reset before the attributes are read, so a window tag without cursor=off turns the
        // key-wait cursor back on.
        this.cursorVisible = true;
        String windowName = null;
        int windowType = 0;
        boolean windowVisible = true;
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("name")) {
                windowName = tagAttribute[1];
            } else if (tagAttribute[0].equalsIgnoreCase("type")) {
                windowType = Integer.parseInt(tagAttribute[1]);
            } else if (tagAttribute[0].equalsIgnoreCase("visible")) {
                if (tagAttribute[1].equalsIgnoreCase("false")) {
                    windowVisible = false;
                }
            } else if (tagAttribute[0].equalsIgnoreCase("cursor") && tagAttribute[1].equalsIgnoreCase("off")) {
                this.cursorVisible = false;
            }
        }
        Log.d("debug", "exportWindow 0 : ( name ) : " + windowName);
        Log.d("debug", "exportWindow 1 : ( type ) : " + windowType);
        Log.d("debug", "exportWindow 2 : ( isVisible ) : " + windowVisible);
        Log.d("debug", "exportWindow 3 : ( keyWaitCursorFlag ) : " + this.cursorVisible);
        // The old window is always discarded, even when the new tag only changes the name.
        if (this.textWindow != null) {
            this.rootLayout.removeView(this.textWindow);
        }
        // Cleared first and set true again by createTextWindow, so a window tag with visible=false
        // leaves it false.
        this.saveData.frames[0].windowVisible = false;
        if (windowVisible) {
            createTextWindow(windowType);
            if (windowName != null) {
                // Looked up through the activity, so the view is found once the new window has
                // been added to the root. The placeholder is resolved for display, while the raw
                // name is saved so that a reload resolves it again.
                TextView aCharaName = (TextView) this.activity.findViewById(R.id.charaName);
                if (aCharaName != null) {
                    aCharaName.setText(replaceCharaName(windowName));
                }
                this.saveData.frames[0].windowCharaName = windowName;
            } else {
                this.saveData.frames[0].windowCharaName = "";
            }
        } else {
            // With no window, the next text element creates a default type 0 window.
            this.textWindow = null;
        }
        // Returning false makes the next text clear the new window instead of appending.
        return false;
    }

    // One frame of the engine: draws the background, advances the script and paces to about 33 ms per frame
    final void drawFrame() {
        // A fresh canvas is fetched only when drawing is enabled; otherwise the frame paints onto
        // the canvas kept from earlier.
        if (this.backSurfaceEnabled) {
            this.backCanvas = this.gameView.getBackSurfaceCanvas();
        }
        this.paint.setColor(this.bgColor);
        this.paint.setStyle(Paint.Style.FILL);
        // Each frame starts from a full clear to bgColor, and every layer is redrawn by
        // updateLayers.
        this.backCanvas.drawRect(0.0f, 0.0f, this.screenWidth, this.screenHeight, this.paint);
        // Only one kind of progress happens per frame, in this order: a timed wait; then nothing
        // while a key wait (unless skipping) or a sound wait holds; then typewriter, image effect,
        // screen effect; and only then script reading.
        if (this.timeWaitCount > 0) {
            this.timeWaitCount--;
        } else if ((!this.keyWaitFlag || this.skipMode) && !this.soundWaitFlag) {
            if (!this.pendingText.equalsIgnoreCase("")) {
                updateTypewriter();
            } else if (this.imageWaitCount > 0) {
                this.imageWaitCount--;
            } else if (this.screenEffectCountDown > 0) {
                updateScreenEffect();
            } else if (this.selectFlag != 4 && this.selectFlag != 5) {
                do {
                    // After a choice, the buttons are removed, and on reaching the end of the
                    // chosen branch reading moves to the confluence point after the last choice
                    // block.
                    if (this.selectFlag == 6) {
                        for (int i = 0; i < this.selectButtons.size(); i++) {
                            LayoutUtils.removeFromParent(this.selectButtons.get(i));
                        }
                        this.selectButtons.clear();
                        if (this.selectConfluenceEndAddress <= this.aReader.position) {
                            this.selectFlag = 0;
                            this.aReader.position = this.confluenceAddress;
                            this.aReader.clearPushback();
                            Log.d("debug", "advCore 2 : aReader.advDataPointer: " + this.aReader.position);
                            Log.d("debug", "advCore 3 : ( selectFlag ) : " + this.selectFlag);
                        }
                    }
                    try {
                        this.currentToken = this.aReader.nextElement();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No element means the script is finished. Skip mode ends, reading stops even
                    // inside a skipped branch, and the script is closed only when no choice is
                    // pending.
                    if (this.currentToken == null) {
                        Log.d("debug", "advCore 4 : トークン無し");
                        this.repeatToken = false;
                        this.skipMode = false;
                        this.skipButton.setClickable(false);
                        this.skipButton.setBackgroundResource(R.drawable.skip_button_stateful);
                        LayoutUtils.removeFromParent(this.autoButton);
                        this.autoButton = null;
                        if (this.selectFlag == 0) {
                            this.engineState.state = ScriptState.endOfScript;
                            closeScript();
                        }
                        System.gc();
                    }
                    // While skipping, text is dropped and nested if and select tags raise the
                    // depth. For example, a false if, an inner if, its end, then the outer end:
                    // the inner if raises the depth to 1, its end lowers it to 0, and the outer
                    // end stops the skip.
                    if (this.ifSelectActive) {
                        Log.d("debug", "advCore 5 : ifSelectCount: " + this.ifSelectCount);
                        if (this.currentToken instanceof TextElement) {
                            Log.d("debug", "advCore 6 : Contentの場合");
                            Log.d("debug", "advCore 7 : aToken.getContent().length(): " + this.currentToken.getText().length());
                        } else if (this.currentToken instanceof TagElement) {
                            Log.d("debug", "advCore 8 : Tagの場合");
                            Log.d("debug", "advCore 9 : aToken.getTag(): " + this.currentToken.getTagName());
                            String key = this.currentToken.getTagName();
                            if (key.equalsIgnoreCase("end")) {
                                if (this.ifSelectCount <= 0) {
                                    this.repeatToken = false;
                                    this.ifSelectActive = false;
                                    // Closing a skipped select body records where its end tag
                                    // starts, by subtracting the tag's length from the reader
                                    // position, and marks the point after it as the confluence;
                                    // state 2 then looks for more select tags.
                                    if (this.selectFlag == 1) {
                                        ChoiceEntry aSelectData = this.selectList.get(this.selectList.size() - 1);
                                        aSelectData.endAddress = this.aReader.position - "<END>".length();
                                        this.selectList.set(this.selectList.size() - 1, aSelectData);
                                        this.confluenceAddress = this.aReader.position;
                                        this.selectFlag = 2;
                                        Log.d("debug", "advCore 10 : confluenceAddress: " + this.confluenceAddress);
                                        Log.d("debug", "advCore 12 : selectList.get(" + (this.selectList.size() - 1) + ").restartAddress: " + this.selectList.get(this.selectList.size() - 1).restartAddress);
                                        Log.d("debug", "advCore 13 : selectList.get(" + (this.selectList.size() - 1) + ").endAddress: " + this.selectList.get(this.selectList.size() - 1).endAddress);
                                    }
                                } else {
                                    this.ifSelectCount--;
                                }
                            } else if (key.equalsIgnoreCase("select")) {
                                this.ifSelectCount++;
                            } else if (key.equalsIgnoreCase("if")) {
                                this.ifSelectCount++;
                            }
                        }
                    } else if (2 <= this.selectFlag && this.selectFlag <= 3) {
                        Log.d("debug", "advCore 14 : ifSelectCount: " + this.ifSelectCount);
                        if (this.currentToken instanceof TextElement) {
                            Log.d("debug", "advCore 15 : Contentの場合");
                            Log.d("debug", "advCore 16 : aToken.getContent().length(): " + this.currentToken.getText().length());
                            if (this.currentToken.getText().length() == 0) {
                                this.selectFlag++;
                                if (3 < this.selectFlag) {
                                    showSelectButtons();
                                }
                            } else {
                                this.selectFlag = 4;
                                showSelectButtons();
                            }
                        } else if (this.currentToken instanceof TagElement) {
                            Log.d("debug", "advCore 17 : Tagの場合");
                            Log.d("debug", "advCore 18 : aToken.getTag(): " + this.currentToken.getTagName());
                            String key = this.currentToken.getTagName();
                            if (key.equalsIgnoreCase("select")) {
                                try {
                                    this.lastResult = exportSelect(this.lastResult, this.currentToken);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                this.selectFlag = 4;
                                showSelectButtons();
                            }
                        } else {
                            this.selectFlag = 4;
                            showSelectButtons();
                        }
                    } else if (this.currentToken instanceof TextElement) {
                        Log.d("debug", "advCore 19 : Contentの場合");
                        Log.d("debug", "advCore 20 : aToken.getContent().length(): " + this.currentToken.getText().length());
                        this.lastResult = exportContent(this.lastResult, this.currentToken);
                        // An empty text element only marks a wait point, so the next frame follows
                        // after 1 ms.
                        if (this.currentToken.getText().length() <= 0) {
                            this.skipFrameFlag = true;
                        }
                    } else if (this.currentToken instanceof TagElement) {
                        Log.d("debug", "advCore 21 : Tagの場合");
                        Log.d("debug", "advCore 22 : aToken.getTag(): " + this.currentToken.getTagName());
                        try {
                            this.lastResult = exportTag(this.lastResult, this.currentToken, this.aReader);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    Log.d("debug", "advCore 23 : ( selectFlag ) : " + this.selectFlag);
                } while (this.repeatToken);
            }
        }
        // Layers are drawn even while waiting, so effects and moves continue during key and timed
        // waits.
        updateLayers();
        if (this.backSurfaceEnabled) {
            this.gameView.postCanvas(this.backCanvas);
        }
        // Frames are paced to about 33 ms: if this frame's work took 10 ms the thread sleeps 23
        // ms, and past 33 ms it does not sleep at all.
        if (this.skipFrameFlag) {
            this.skipFrameFlag = false;
            this.sleepMillis = 1;
        } else {
            this.sleepMillis = 33 - (System.currentTimeMillis() - this.lastFrameTime);
        }
        try {
            if (0 < this.sleepMillis) {
                Thread.sleep(this.sleepMillis);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        this.lastFrameTime = System.currentTimeMillis();
        // States such as endOfScript or nextScript set during this frame are handed to the state
        // handler after the frame is drawn.
        if (this.engineState.state != ScriptState.idling) {
            this.engineState.dispatch();
        }
    }

    private boolean exportImg(boolean prevContent, Element aTag) {
        int layerIndex = 0;
        // Drawing is switched back on for every img tag unless this one says draw=OFF.
        this.backSurfaceEnabled = true;
        // A first pass picks the layer: place person1 to person9 selects slots 1 to 9, and
        // anything else, or no place, leaves the background slot 0.
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("place")) {
                int i = 1;
                while (true) {
                    if (i < this.layers.length) {
                        if (tagAttribute[1].equalsIgnoreCase("person" + i)) {
                            layerIndex = i;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
        }
        Log.d("debug", "exportImg 0 : ( layer ) : " + layerIndex);
        // Left-bottom alignment is the default unless an align attribute overrides it.
        this.layers[layerIndex].align = 3;
        float x = 0.0f;
        float y = 0.0f;
        String imagePath = "";
        int animeType = 0;
        int animeTime = 0;
        boolean async = false;
        boolean flipX = false;
        boolean flipY = false;
        for (String[] tagAttribute2 : aTag.getAttributes()) {
            if (tagAttribute2[0].equalsIgnoreCase("src")) {
                imagePath = tagAttribute2[1];
            } else if (tagAttribute2[0].equalsIgnoreCase("effect")) {
                if (tagAttribute2[1].equalsIgnoreCase("fade")) {
                    animeType = 1;
                } else if (tagAttribute2[1].equalsIgnoreCase("scroll_up")) {
                    animeType = 2;
                } else if (tagAttribute2[1].equalsIgnoreCase("scroll_down")) {
                    animeType = 3;
                } else if (tagAttribute2[1].equalsIgnoreCase("scroll_left")) {
                    animeType = 4;
                } else if (tagAttribute2[1].equalsIgnoreCase("scroll_right")) {
                    animeType = 5;
                }
            } else if (tagAttribute2[0].equalsIgnoreCase("time")) {
                animeTime = Integer.parseInt(tagAttribute2[1]);
            } else if (tagAttribute2[0].equalsIgnoreCase("x")) {
                x = Float.parseFloat(tagAttribute2[1]);
            } else if (tagAttribute2[0].equalsIgnoreCase("y")) {
                y = Float.parseFloat(tagAttribute2[1]);
            } else if (tagAttribute2[0].equalsIgnoreCase("flip_x")) {
                flipX = tagAttribute2[1].equalsIgnoreCase("on");
            } else if (tagAttribute2[0].equalsIgnoreCase("flip_y")) {
                flipY = tagAttribute2[1].equalsIgnoreCase("on");
            } else if (tagAttribute2[0].equalsIgnoreCase("loop")) {
                this.layers[layerIndex].loop = tagAttribute2[1].equalsIgnoreCase("on");
            } else if (tagAttribute2[0].equalsIgnoreCase("async")) {
                async = tagAttribute2[1].equalsIgnoreCase("on");
            } else if (tagAttribute2[0].equalsIgnoreCase("align")) {
                // Align codes are two letters, column L, C or R and row T, M or B, mapped to 1 to
                // 9 in the order LT, LM, LB, CT, CM, CB, RT, RM, RB.
                if (tagAttribute2[1].equalsIgnoreCase("LT")) {
                    this.layers[layerIndex].align = 1;
                } else if (tagAttribute2[1].equalsIgnoreCase("LM")) {
                    this.layers[layerIndex].align = 2;
                } else if (tagAttribute2[1].equalsIgnoreCase("LB")) {
                    this.layers[layerIndex].align = 3;
                } else if (tagAttribute2[1].equalsIgnoreCase("CT")) {
                    this.layers[layerIndex].align = 4;
                } else if (tagAttribute2[1].equalsIgnoreCase("CM")) {
                    this.layers[layerIndex].align = 5;
                } else if (tagAttribute2[1].equalsIgnoreCase("CB")) {
                    this.layers[layerIndex].align = 6;
                } else if (tagAttribute2[1].equalsIgnoreCase("RT")) {
                    this.layers[layerIndex].align = 7;
                } else if (tagAttribute2[1].equalsIgnoreCase("RM")) {
                    this.layers[layerIndex].align = 8;
                } else if (tagAttribute2[1].equalsIgnoreCase("RB")) {
                    this.layers[layerIndex].align = 9;
                }
            } else if (tagAttribute2[0].equalsIgnoreCase("draw") && tagAttribute2[1].equalsIgnoreCase("OFF")) {
                this.backSurfaceEnabled = false;
            }
        }
        this.layers[layerIndex].imagePath = imagePath;
        this.layers[layerIndex].effectType = animeType;
        // Script x and y are divided by 1.3333334 before LayoutUtils scales them for the display.
        this.layers[layerIndex].baseX = LayoutUtils.getScaledWidth(this.activity, 1.5f, x / 1.3333334f);
        this.layers[layerIndex].baseY = LayoutUtils.getScaledWidth(this.activity, 1.5f, y / 1.3333334f);
        this.layers[layerIndex].scaleX = LayoutUtils.getScaleFactor(this.activity, 1.5f);
        this.layers[layerIndex].scaleY = LayoutUtils.getScaleFactor(this.activity, 1.5f);
        this.layers[layerIndex].async = async;
        this.layers[layerIndex].scrollLoop = false;
        // Skip mode shortens any effect to one frame rather than dropping it.
        if (this.skipMode) {
            this.layers[layerIndex].duration = 1;
            this.layers[layerIndex].countDown = 1;
        } else {
            this.layers[layerIndex].duration = animeTime;
            this.layers[layerIndex].countDown = animeTime;
        }
        // An empty src clears the layer's bitmap, which removes the image.
        if (this.layers[layerIndex].imagePath.equalsIgnoreCase("")) {
            this.layers[layerIndex].bitmap = null;
        } else {
            try {
                if (this.useAssetFlag) {
                    this.layers[layerIndex].bitmap = this.imageLoader.loadBitmap(this.useAssetFlag, "scenario/img/" + this.layers[layerIndex].imagePath);
                } else {
                    this.layers[layerIndex].bitmap = this.imageLoader.loadBitmap(this.useAssetFlag, MainActivity.appDataDirPath + "scenario/img/" + this.layers[layerIndex].imagePath);
                }
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                Log.d("debug", "画像データ復号化エラー : " + this.layers[layerIndex].imagePath);
                MainActivity.networkClient.showDialog(13, 4, null);
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.d("debug", "画像データ読み込みエラー : " + this.layers[layerIndex].imagePath);
                DialogUtils.showToast(this.activity, "画像データ読み込みエラー : " + this.layers[layerIndex].imagePath);
            }
        }
        // With no duration, the effect and move are dropped and the image appears at once.
        if (this.layers[layerIndex].duration <= 0) {
            this.layers[layerIndex].effectType = 0;
            this.layers[layerIndex].moveX = 0.0f;
            this.layers[layerIndex].moveY = 0.0f;
        } else {
            // Scroll effects move the layer by one full screen dimension over the duration:
            // scroll_up ends one screen height above its base, and scroll_left one screen width to
            // the left.
            switch (this.layers[layerIndex].effectType) {
                case 2:
                    this.layers[layerIndex].moveX = 0.0f;
                    this.layers[layerIndex].moveY = -this.screenHeight;
                    break;
                case 3:
                    this.layers[layerIndex].moveX = 0.0f;
                    this.layers[layerIndex].moveY = this.screenHeight;
                    break;
                case 4:
                    this.layers[layerIndex].moveX = -this.screenWidth;
                    this.layers[layerIndex].moveY = 0.0f;
                    break;
                case 5:
                    this.layers[layerIndex].moveX = this.screenWidth;
                    this.layers[layerIndex].moveY = 0.0f;
                    break;
            }
            // Non-async images hold the script until their effect ends; async ones animate while
            // reading goes on.
            if (!this.layers[layerIndex].async) {
                this.imageWaitCount = this.layers[layerIndex].duration;
            }
        }
        float bitmapWidth = 0.0f;
        float bitmapHeight = 0.0f;
        if (this.layers[layerIndex].bitmap != null) {
            bitmapWidth = (float) this.layers[layerIndex].bitmap.getWidth();
            bitmapHeight = (float) this.layers[layerIndex].bitmap.getHeight();
        }
        // A flip negates the scale and shifts the base by the scaled bitmap size; the matrix from
        // ImageLoader.buildMatrix then mirrors the image around that shifted origin.
        if (flipX) {
            this.layers[layerIndex].baseX += LayoutUtils.getScaledWidth(this.activity, 1.5f, bitmapWidth);
            this.layers[layerIndex].scaleX *= -1.0f;
        }
        if (flipY) {
            this.layers[layerIndex].baseY += LayoutUtils.getScaledWidth(this.activity, 1.5f, bitmapHeight);
            this.layers[layerIndex].scaleY *= -1.0f;
        }
        // Alignment adds screen fractions to the base: M adds half the height and B the full
        // height, C adds half the width and R the full width, and T and L add nothing. For CB on a
        // 1080 by 1920 screen, the base moves by 540 and 1920.
        switch (this.layers[layerIndex].align) {
            case 2:
                this.layers[layerIndex].baseY += this.screenHeight / 2.0f;
                break;
            case 3:
                this.layers[layerIndex].baseY += this.screenHeight;
                break;
            case 4:
                this.layers[layerIndex].baseX += this.screenWidth / 2.0f;
                break;
            case 5:
                this.layers[layerIndex].baseX += this.screenWidth / 2.0f;
                this.layers[layerIndex].baseY += this.screenHeight / 2.0f;
                break;
            case 6:
                this.layers[layerIndex].baseX += this.screenWidth / 2.0f;
                this.layers[layerIndex].baseY += this.screenHeight;
                break;
            case 7:
                this.layers[layerIndex].baseX += this.screenWidth;
                break;
            case 8:
                this.layers[layerIndex].baseX += this.screenWidth;
                this.layers[layerIndex].baseY += this.screenHeight / 2.0f;
                break;
            case 9:
                this.layers[layerIndex].baseX += this.screenWidth;
                this.layers[layerIndex].baseY += this.screenHeight;
                break;
        }
        // The background layer is scaled to cover the whole screen and centred
        if (layerIndex == 0) {
            float factor;
            // Scales to cover: a 1600 by 1200 bitmap on a 1080 by 1920 screen (ratio 0.5625) is
            // wider than the screen's ratio, so the factor is 1920/1200 = 1.6. The scaled width is
            // 2560, giving baseX -(2560 - 1080)/2 = -740.
            if (bitmapWidth / bitmapHeight < this.screenAspectRatio) {
                factor = this.screenWidth / bitmapWidth;
                this.layers[layerIndex].baseX = 0.0f;
                this.layers[layerIndex].baseY = -((bitmapHeight * factor) - this.screenHeight) / 2.0f;
                Log.d("debug", "exportImg 0 : 横方向に合わせて拡縮: " + factor + " = " + this.screenWidth + " / " + bitmapWidth);
            } else {
                factor = this.screenHeight / bitmapHeight;
                this.layers[layerIndex].baseX = -((bitmapWidth * factor) - this.screenWidth) / 2.0f;
                this.layers[layerIndex].baseY = 0.0f;
                Log.d("debug", "exportImg 1 : 縦方向に合わせて拡縮: " + factor + " = " + this.screenHeight + " / " + bitmapHeight);
            }
            // The x, y, align and flip values from the attributes are overwritten here, and the
            // flips are reapplied against the new factor.
            this.layers[layerIndex].scaleX = factor;
            this.layers[layerIndex].scaleY = factor;
            this.layers[layerIndex].align = 1;
            if (flipX) {
                this.layers[layerIndex].baseX += LayoutUtils.getScaledWidth(this.activity, 1.5f, bitmapWidth) * this.layers[layerIndex].scaleX;
                this.layers[layerIndex].scaleX *= -1.0f;
            }
            if (flipY) {
                this.layers[layerIndex].baseY += LayoutUtils.getScaledWidth(this.activity, 1.5f, bitmapHeight) * this.layers[layerIndex].scaleY;
                this.layers[layerIndex].scaleY *= -1.0f;
            }
        }
        // Drawing starts at the base; updateLayers then moves x and y toward base plus move.
        this.layers[layerIndex].x = this.layers[layerIndex].baseX;
        this.layers[layerIndex].y = this.layers[layerIndex].baseY;
        return prevContent;
    }

    private void updateLayers() {
        for (int i = 0; i < this.layers.length; i++) {
            // A layer with no duration is static and is just drawn as it is.
            if (this.layers[i].duration <= 0) {
                if (this.layers[i].imagePath.equalsIgnoreCase("")) {
                    this.layers[i].bitmap = null;
                }
            } else if (this.layers[i].countDown > 0) {
                // For a fade of duration 30, the first frame has countDown 30, giving alpha
                // 255*1/30 = 8, and the last frame has countDown 1, giving 255*30/30 = 255.
                if (this.layers[i].effectType == 1) {
                    // A fade raises the alpha each frame, to full on its last frame.
                    this.paint.setAlpha(255 * (this.layers[i].duration - this.layers[i].countDown + 1) / this.layers[i].duration);
                }
                // Each frame moves by move/duration plus half a pixel outward, and only while the
                // target is not yet passed. Because the test comes before the step, the last step
                // can overshoot, e.g. moveX -1080 over 30 frames gives steps of -36.5.
                if (this.layers[i].moveX < 0.0f) {
                    if (this.layers[i].baseX + this.layers[i].moveX < this.layers[i].x) {
                        this.layers[i].x += (this.layers[i].moveX / ((float) this.layers[i].duration)) - 0.5f;
                    }
                } else if (0.0f < this.layers[i].moveX && this.layers[i].x < this.layers[i].baseX + this.layers[i].moveX) {
                    this.layers[i].x += (this.layers[i].moveX / ((float) this.layers[i].duration)) + 0.5f;
                }
                if (this.layers[i].moveY < 0.0f) {
                    if (this.layers[i].baseY + this.layers[i].moveY < this.layers[i].y) {
                        this.layers[i].y += (this.layers[i].moveY / ((float) this.layers[i].duration)) - 0.5f;
                    }
                } else if (0.0f < this.layers[i].moveY && this.layers[i].y < this.layers[i].baseY + this.layers[i].moveY) {
                    this.layers[i].y += (this.layers[i].moveY / ((float) this.layers[i].duration)) + 0.5f;
                }
                this.layers[i].countDown--;
                if (this.layers[i].countDown <= 0 && this.layers[i].imagePath.equalsIgnoreCase("")) {
                    this.layers[i].bitmap = null;
                }
            } else if (this.layers[i].scrollLoop) {
                this.layers[i].countDown = this.layers[i].duration;
                this.layers[i].x = this.layers[i].baseX;
                this.layers[i].y = this.layers[i].baseY;
            }
            if (this.layers[i].bitmap != null) {
                this.backCanvas.drawBitmap(this.layers[i].bitmap, ImageLoader.buildMatrix(this.layers[i].x, this.layers[i].y, this.layers[i].scaleX, this.layers[i].scaleY), this.paint);
            }
            // The next layer is drawn with the alpha the frame started with.
            this.paint.setAlpha(Color.alpha(this.bgColor));
            // Positions and scales are copied into the autosave frame every frame, so a checkpoint
            // holds the layer as currently drawn.
            this.saveData.frames[0].imageLayers[i].path = this.layers[i].imagePath;
            this.saveData.frames[0].imageLayers[i].drawX = this.layers[i].x;
            this.saveData.frames[0].imageLayers[i].drawY = this.layers[i].y;
            this.saveData.frames[0].imageLayers[i].scaleX = this.layers[i].scaleX;
            this.saveData.frames[0].imageLayers[i].scaleY = this.layers[i].scaleY;
        }
    }

    private boolean exportImgMove(boolean prevContent, Element aTag) {
        float x = 0.0f;
        float y = 0.0f;
        int animeTime = 0;
        boolean loop = false;
        int layerIndex = 0;
        for (String[] tagAttribute : aTag.getAttributes()) {
            // Offsets are taken in raw pixels, unlike the x and y of img, which are scaled.
            if (tagAttribute[0].equalsIgnoreCase("offsetx")) {
                x = Float.parseFloat(tagAttribute[1]);
            } else if (tagAttribute[0].equalsIgnoreCase("offsety")) {
                y = Float.parseFloat(tagAttribute[1]);
            } else if (tagAttribute[0].equalsIgnoreCase("time")) {
                animeTime = Integer.parseInt(tagAttribute[1]);
            } else if (tagAttribute[0].equalsIgnoreCase("place")) {
                // Every slot is tested with no break, so a later match would replace an earlier
                // one.
                for (int i = 1; i < this.layers.length; i++) {
                    if (tagAttribute[1].equalsIgnoreCase("person" + i)) {
                        layerIndex = i;
                    }
                }
            } else if (tagAttribute[0].equalsIgnoreCase("loop")) {
                loop = tagAttribute[1].equalsIgnoreCase("on");
            }
        }
        if (this.skipMode) {
            this.layers[layerIndex].duration = 1;
            this.layers[layerIndex].countDown = 1;
        } else {
            this.layers[layerIndex].duration = animeTime;
            this.layers[layerIndex].countDown = animeTime;
        }
        // Only the move, timing and loop change; effectType stays as the img tag left it, and the
        // image wait is not set, so a move never holds the script.
        this.layers[layerIndex].moveX = x;
        this.layers[layerIndex].moveY = y;
        this.layers[layerIndex].scrollLoop = loop;
        return prevContent;
    }

    private void updateTypewriter() {
        // Each character waits textSpeedFrames[speed] frames. Once the index passes the end, the
        // next due tick clears pendingText and removes the tap button that refreshTextWindow
        // added.
        if (!this.skipMode) {
            this.textSpeedCounter--;
            if (this.textSpeedCounter <= 0) {
                if (this.pendingText.length() <= this.textCharIndex) {
                    this.pendingText = "";
                    LayoutUtils.removeFromParent(this.textWindowButton);
                    this.textWindowButton = null;
                    System.gc();
                } else {
                    this.textSpeedCounter = AppConstants.textSpeedFrames[this.gameSettings.getTextSpeed()];
                    TextView windowText = (TextView) this.textWindow.findViewById(R.id.windowText);
                    windowText.setText(windowText.getText() + this.pendingText.substring(this.textCharIndex, this.textCharIndex + 1));
                }
                // Also advanced on the finishing tick; refreshTextWindow resets it for the next
                // text.
                this.textCharIndex++;
                return;
            }
            return;
        }
        // Skip mode shows the rest of the text at once.
        this.textSpeedCounter = 0;
        TextView windowText = (TextView) this.textWindow.findViewById(R.id.windowText);
        windowText.setText(windowText.getText() + this.pendingText.substring(this.textCharIndex));
        this.pendingText = "";
    }

    private boolean exportScreen(boolean prevContent, Element aTag) {
        // Outside skip mode the tag starts an effect; in skip mode it only clears every overlay.
        if (!this.skipMode) {
            int effectId = 0;
            int direction = 1;
            int duration = 0;
            String colorHex = "ffffff";
            for (String[] tagAttribute : aTag.getAttributes()) {
                if (tagAttribute[0].equalsIgnoreCase("effect")) {
                    if (tagAttribute[1].equalsIgnoreCase("fade")) {
                        effectId = 1;
                    } else if (tagAttribute[1].equalsIgnoreCase("wipe_scroll_up")) {
                        effectId = 17;
                    } else if (tagAttribute[1].equalsIgnoreCase("wipe_scroll_down")) {
                        effectId = 18;
                    } else if (tagAttribute[1].equalsIgnoreCase("wipe_scroll_left")) {
                        effectId = 19;
                    } else if (tagAttribute[1].equalsIgnoreCase("wipe_scroll_right")) {
                        effectId = 20;
                    } else if (tagAttribute[1].equalsIgnoreCase("wipe_blind_up")) {
                        effectId = 33;
                    } else if (tagAttribute[1].equalsIgnoreCase("wipe_blind_down")) {
                        effectId = 34;
                    } else if (tagAttribute[1].equalsIgnoreCase("wipe_blind_left")) {
                        effectId = 35;
                    } else if (tagAttribute[1].equalsIgnoreCase("wipe_blind_right")) {
                        effectId = 36;
                    } else if (tagAttribute[1].equalsIgnoreCase("wipe_spot")) {
                        effectId = 49;
                    } else if (tagAttribute[1].equalsIgnoreCase("wipe_rspot")) {
                        effectId = 50;
                    } else if (tagAttribute[1].equalsIgnoreCase("vibration_horz")) {
                        effectId = 65;
                    } else if (tagAttribute[1].equalsIgnoreCase("vibration_vert")) {
                        effectId = 66;
                    } else if (tagAttribute[1].equalsIgnoreCase("vibration_rand")) {
                        effectId = 67;
                    } else if (tagAttribute[1].equalsIgnoreCase("love_plus")) {
                        effectId = 81;
                        duration = 120;
                    }
                } else if (tagAttribute[0].equalsIgnoreCase("dir")) {
                    if (tagAttribute[1].equalsIgnoreCase("out")) {
                        direction = 1;
                    } else if (tagAttribute[1].equalsIgnoreCase("in")) {
                        direction = 2;
                    }
                } else if (tagAttribute[0].equalsIgnoreCase("time")) {
                    duration = Integer.parseInt(tagAttribute[1]);
                } else if (tagAttribute[0].equalsIgnoreCase("color")) {
                    colorHex = tagAttribute[1];
                }
            }
            // Only a positive time starts an overlay effect. Ids 17, 18 and 65 to 67 get no
            // overlay here and no case in updateScreenEffect, so they only hold the script for
            // their time.
            if (duration > 0 && effectId != 81) {
                this.screenEffectType = effectId;
                this.screenEffectMask = direction;
                this.screenEffectTime = duration;
                this.screenEffectCountDown = duration;
                this.screenEffectColor = colorHex;
                Log.d("debug", "exportScreen 0 : ( screenEffect ) : " + this.screenEffectType);
                Log.d("debug", "exportScreen 1 : ( screenEffectMask ) : " + this.screenEffectMask);
                Log.d("debug", "exportScreen 2 : ( screenEffectTime ) : " + this.screenEffectTime);
                Log.d("debug", "exportScreen 3 : ( screenEffectCountDown ) : " + this.screenEffectCountDown);
                Log.d("debug", "exportScreen 4 : ( screenEffectColor ) : " + this.screenEffectColor);
                switch (this.screenEffectType) {
                    // The colour is built as two alpha digits plus screenEffectColor: a white fade
                    // out starts at #00ffffff (clear), and a fade in starts at #ffffffff (opaque).
                    case 1:
                        if (direction == 1) {
                            setEffectView(0, Color.parseColor("#" + String.format("%02x", 0) + this.screenEffectColor), 0, 0, -1, -1);
                            break;
                        } else if (direction == 2) {
                            setEffectView(0, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), 0, 0, -1, -1);
                            break;
                        } else
                            break;
                    case 19:
                    case 20:
                        break;
                    case 33:
                    case 34:
                        // A blind out places 16 full-width strips of zero height at every
                        // sixteenth of the screen height, which updateScreenEffect then grows.
                        if (direction == 1) {
                            for (int i = 0; i < this.effectViews.length; i++) {
                                setEffectView(i, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), 0, ((int) this.screenHeight * i) / this.effectViews.length, -1, 0);
                            }
                            break;
                        } else
                            break;
                    case 35:
                    case 36:
                        // Vertical blinds out start as zero-width strips at every sixteenth of the
                        // width; blinds in start as full strips one sixteenth wide.
                        if (direction == 1) {
                            for (int i = 0; i < this.effectViews.length; i++) {
                                setEffectView(i, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), ((int) this.screenWidth * i) / this.effectViews.length, 0, 0, -1);
                            }
                            break;
                        } else if (direction == 2) {
                            for (int i = 0; i < this.effectViews.length; i++) {
                                setEffectView(i, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), ((int) this.screenWidth * i) / this.effectViews.length, 0, ((int) this.screenWidth) / this.effectViews.length, -1);
                            }
                            break;
                        } else
                            break;
                    case 49:
                        // Spot out places four half-screen bars just off each edge, which slide in
                        // to cover the screen; spot in starts with the four bars covering the
                        // halves.
                        if (direction == 1) {
                            setEffectView(0, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), ((int) (-this.screenWidth)) / 2, 0, ((int) this.screenWidth) / 2, -1);
                            setEffectView(1, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), 0, ((int) (-this.screenHeight)) / 2, -1, ((int) this.screenHeight) / 2);
                            setEffectView(2, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), (int) this.screenWidth, 0, ((int) this.screenWidth) / 2, -1);
                            setEffectView(3, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), 0, (int) this.screenHeight, -1, ((int) this.screenHeight) / 2);
                            break;
                        } else if (direction == 2) {
                            setEffectView(0, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), 0, 0, ((int) this.screenWidth) / 2, -1);
                            setEffectView(1, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), 0, 0, -1, ((int) this.screenHeight) / 2);
                            setEffectView(2, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), ((int) this.screenWidth) / 2, 0, ((int) this.screenWidth) / 2, -1);
                            setEffectView(3, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), 0, ((int) this.screenHeight) / 2, -1, ((int) this.screenHeight) / 2);
                            break;
                        } else
                            break;
                    case 50:
                        // A reverse spot out starts as an empty rectangle at the centre that grows
                        // to full screen; reverse spot in starts full screen and shrinks.
                        if (direction == 1) {
                            setEffectView(0, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), ((int) this.screenWidth) / 2, ((int) this.screenHeight) / 2, 0, 0);
                            break;
                        } else if (direction == 2) {
                            setEffectView(0, Color.parseColor("#" + String.format("%02x", 255) + this.screenEffectColor), 0, 0, -1, -1);
                            break;
                        } else
                            break;
                }
            } else if (effectId == 81) {
                // The icon is kept, so that a later love_plus or resetState can remove it.
                LayoutUtils.removeFromParent(this.loveIcon);
                this.loveIcon = new ImageView(this.activity);
                this.loveIcon.setImageResource(R.anim.love_plus);
                AnimationDrawable aLoveAnime = (AnimationDrawable) this.loveIcon.getDrawable();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                this.rootLayout.addView(this.loveIcon, params);
                aLoveAnime.start();
            }
        } else {
            for (int i = 0; i < this.effectViews.length; i++) {
                LayoutUtils.removeFromParent(this.effectViews[i]);
                this.effectViews[i] = null;
            }
            System.gc();
        }
        return prevContent;
    }

    private void updateScreenEffect() {
        int i = 0;
        // Skip mode ends the effect on this frame.
        if (!this.skipMode) {
            this.screenEffectCountDown--;
        } else {
            this.screenEffectCountDown = 0;
        }
        // For time 30 with countDown 20: countUp is 10, coefficientLong 0.333 and coefficientShort
        // 0.667, so a fade out is at alpha 0.333*255 = 85, hex 55.
        this.screenEffectCountUp = this.screenEffectTime - this.screenEffectCountDown;
        this.coefficientLong = ((float) this.screenEffectCountUp) / ((float) this.screenEffectTime);
        this.coefficientShort = ((float) this.screenEffectCountDown) / ((float) this.screenEffectTime);
        Log.d("debug", "effect progress 1 : screenEffectCountDown : " + this.screenEffectCountDown);
        Log.d("debug", "effect progress 2 : screenEffectCountUp : " + this.screenEffectCountUp);
        Log.d("debug", "effect progress 3 : coefficientLong : " + this.coefficientLong);
        Log.d("debug", "effect progress 4 : coefficientShort : " + this.coefficientShort);
        switch (this.screenEffectType) {
            case 1:
                if (this.screenEffectMask == 1) {
                    LayoutUtils.setViewBackgroundColor(this.effectViews[0], Color.parseColor("#" + String.format("%02x", (int) (this.coefficientLong * 255.0f)) + this.screenEffectColor));
                } else if (this.screenEffectMask == 2) {
                    LayoutUtils.setViewBackgroundColor(this.effectViews[0], Color.parseColor("#" + String.format("%02x", (int) (this.coefficientShort * 255.0f)) + this.screenEffectColor));
                }
                break;
            case 33:
                if (this.screenEffectMask == 1) {
                    int[] yList = new int[this.effectViews.length];
                    // delta runs from 0 to 1024 and delta/13 from 0 to 78. Each strip's size is
                    // (strip offset - screen size)/step + delta/13, clamped to 0 through step. At
                    // height 1920 with step 120 and halfway (delta/13 = 39), strip 0 gets -16+39 =
                    // 23 and strip 15 gets -1+39 = 38.
                    int delta = (1024 * this.screenEffectCountUp) / this.screenEffectTime;
                    int cursor = 0;
                    for (int i2 = 0; ((float) i2) < this.screenHeight && cursor < yList.length; i2 += this.effectStepHeight) {
                        yList[cursor] = (int) Math.min((float) this.effectStepHeight, Math.max(0.0f, ((((float) i2) - this.screenHeight) / ((float) this.effectStepHeight)) + ((float) (delta / 13))));
                        Log.d("debug", "effect progress 7 : [ " + i2 + " ].height : " + yList[cursor]);
                        cursor++;
                    }
                    for (int j = 0; j < this.effectViews.length; j++) {
                        LayoutUtils.setLayout(this.effectViews[j], 0, ((int) this.screenHeight * j) / this.effectViews.length, -1, yList[j]);
                    }
                } else if (this.screenEffectMask == 2) {
                    int[] yList2 = new int[this.effectViews.length];
                    int delta2 = (1024 * this.screenEffectCountUp) / this.screenEffectTime;
                    int cursor2 = 0;
                    for (int i3 = 0; ((float) i3) < this.screenHeight && cursor2 < yList2.length; i3 += this.effectStepHeight) {
                        // The in direction uses the step minus the same value, so the strips
                        // shrink instead of grow.
                        yList2[cursor2] = this.effectStepHeight - ((int) Math.min((float) this.effectStepHeight, Math.max(0.0f, ((((float) i3) - this.screenHeight) / ((float) this.effectStepHeight)) + ((float) (delta2 / 13)))));
                        Log.d("debug", "effect progress 8 : [ " + i3 + " ].height : " + yList2[cursor2]);
                        cursor2++;
                    }
                    for (int j2 = 0; j2 < this.effectViews.length; j2++) {
                        LayoutUtils.setLayout(this.effectViews[j2], 0, ((int) this.screenHeight * j2) / this.effectViews.length, -1, yList2[j2]);
                    }
                }
                break;
            case 34:
                if (this.screenEffectMask == 1) {
                    int[] yList3 = new int[this.effectViews.length];
                    int delta3 = (1024 * this.screenEffectCountUp) / this.screenEffectTime;
                    int cursor3 = 0;
                    for (int i4 = 0; ((float) i4) < this.screenHeight && cursor3 < yList3.length; i4 += this.effectStepHeight) {
                        yList3[cursor3] = (int) Math.min((float) this.effectStepHeight, Math.max(0.0f, ((((float) i4) - this.screenHeight) / ((float) this.effectStepHeight)) + ((float) (delta3 / 13))));
                        Log.d("debug", "effect progress 9 : [ " + i4 + " ].height : " + yList3[cursor3]);
                        cursor3++;
                    }
                    for (int j3 = 0; j3 < this.effectViews.length; j3++) {
                        // The same sizes are applied in reverse strip order, so the blind runs
                        // from the other end of the screen.
                        LayoutUtils.setLayout(this.effectViews[(this.effectViews.length - j3) - 1], 0, (((int) this.screenHeight) * ((this.effectViews.length - j3) - 1)) / this.effectViews.length, -1, yList3[j3]);
                    }
                } else if (this.screenEffectMask == 2) {
                    int[] yList4 = new int[this.effectViews.length];
                    int delta4 = (1024 * this.screenEffectCountUp) / this.screenEffectTime;
                    int cursor4 = 0;
                    for (int i5 = 0; ((float) i5) < this.screenHeight && cursor4 < yList4.length; i5 += this.effectStepHeight) {
                        yList4[cursor4] = this.effectStepHeight - ((int) Math.min((float) this.effectStepHeight, Math.max(0.0f, ((((float) i5) - this.screenHeight) / ((float) this.effectStepHeight)) + ((float) (delta4 / 13)))));
                        Log.d("debug", "effect progress 10 : [ " + i5 + " ].height : " + yList4[cursor4]);
                        cursor4++;
                    }
                    for (int j4 = 0; j4 < this.effectViews.length; j4++) {
                        LayoutUtils.setLayout(this.effectViews[(this.effectViews.length - j4) - 1], 0, (((int) this.screenHeight) * ((this.effectViews.length - j4) - 1)) / this.effectViews.length, -1, yList4[j4]);
                    }
                }
                break;
            case 35:
                if (this.screenEffectMask == 1) {
                    int[] xList = new int[this.effectViews.length];
                    int delta5 = (1024 * this.screenEffectCountUp) / this.screenEffectTime;
                    int cursor5 = 0;
                    for (int i6 = 0; ((float) i6) < this.screenWidth && cursor5 < xList.length; i6 += this.effectStepWidth) {
                        // Vertical blinds use the same formula across the width with
                        // effectStepWidth.
                        xList[cursor5] = (int) Math.min((float) this.effectStepWidth, Math.max(0.0f, ((((float) i6) - this.screenWidth) / ((float) this.effectStepWidth)) + ((float) (delta5 / 13))));
                        Log.d("debug", "effect progress 13 : [ " + i6 + " ].width : " + xList[cursor5]);
                        cursor5++;
                    }
                    for (int j5 = 0; j5 < this.effectViews.length; j5++) {
                        LayoutUtils.setLayout(this.effectViews[j5], ((int) this.screenWidth * j5) / this.effectViews.length, 0, xList[j5], -1);
                    }
                } else if (this.screenEffectMask == 2) {
                    int[] xList2 = new int[this.effectViews.length];
                    int delta6 = (1024 * this.screenEffectCountUp) / this.screenEffectTime;
                    int cursor6 = 0;
                    for (int i7 = 0; ((float) i7) < this.screenWidth && cursor6 < xList2.length; i7 += this.effectStepWidth) {
                        xList2[cursor6] = this.effectStepWidth - ((int) Math.min((float) this.effectStepWidth, Math.max(0.0f, ((((float) i7) - this.screenWidth) / ((float) this.effectStepWidth)) + ((float) (delta6 / 13)))));
                        Log.d("debug", "effect progress 14 : [ " + i7 + " ].width : " + xList2[cursor6]);
                        cursor6++;
                    }
                    for (int j6 = 0; j6 < this.effectViews.length; j6++) {
                        LayoutUtils.setLayout(this.effectViews[j6], ((int) this.screenWidth * j6) / this.effectViews.length, 0, xList2[j6], -1);
                    }
                }
                break;
            case 36:
                if (this.screenEffectMask == 1) {
                    int[] xList3 = new int[this.effectViews.length];
                    int delta7 = (1024 * this.screenEffectCountUp) / this.screenEffectTime;
                    int cursor7 = 0;
                    for (int i8 = 0; ((float) i8) < this.screenWidth && cursor7 < xList3.length; i8 += this.effectStepWidth) {
                        xList3[cursor7] = (int) Math.min((float) this.effectStepWidth, Math.max(0.0f, ((((float) i8) - this.screenWidth) / ((float) this.effectStepWidth)) + ((float) (delta7 / 13))));
                        Log.d("debug", "effect progress 13 : [ " + i8 + " ].width : " + xList3[cursor7]);
                        cursor7++;
                    }
                    for (int j7 = 0; j7 < this.effectViews.length; j7++) {
                        LayoutUtils.setLayout(this.effectViews[(this.effectViews.length - j7) - 1], (((int) this.screenWidth) * ((this.effectViews.length - j7) - 1)) / this.effectViews.length, 0, xList3[j7], -1);
                    }
                } else if (this.screenEffectMask == 2) {
                    int[] xList4 = new int[this.effectViews.length];
                    int delta8 = (1024 * this.screenEffectCountUp) / this.screenEffectTime;
                    int cursor8 = 0;
                    for (int i9 = 0; ((float) i9) < this.screenWidth && cursor8 < xList4.length; i9 += this.effectStepWidth) {
                        xList4[cursor8] = this.effectStepWidth - ((int) Math.min((float) this.effectStepWidth, Math.max(0.0f, ((((float) i9) - this.screenWidth) / ((float) this.effectStepWidth)) + ((float) (delta8 / 13)))));
                        Log.d("debug", "effect progress 14 : [ " + i9 + " ].width : " + xList4[cursor8]);
                        cursor8++;
                    }
                    for (int j8 = 0; j8 < this.effectViews.length; j8++) {
                        LayoutUtils.setLayout(this.effectViews[(this.effectViews.length - j8) - 1], (((int) this.screenWidth) * ((this.effectViews.length - j8) - 1)) / this.effectViews.length, 0, xList4[j8], -1);
                    }
                }
                break;
            case 49:
                if (this.screenEffectMask == 1) {
                    // Spot out slides each bar inward by coefficientShort, so at the end the left
                    // and right halves and the top and bottom halves meet; spot in runs the same
                    // positions backward.
                    LayoutUtils.setLayout(this.effectViews[0], (int) ((-this.screenWidth) * this.coefficientShort * 0.5f), 0, ((int) this.screenWidth) / 2, -1);
                    LayoutUtils.setLayout(this.effectViews[1], 0, (int) ((-this.screenHeight) * this.coefficientShort * 0.5f), -1, ((int) this.screenHeight) / 2);
                    LayoutUtils.setLayout(this.effectViews[2], (int) (this.screenWidth - ((this.screenWidth * this.coefficientLong) * 0.5f)), 0, ((int) this.screenWidth) / 2, -1);
                    LayoutUtils.setLayout(this.effectViews[3], 0, (int) (this.screenHeight - ((this.screenHeight * this.coefficientLong) * 0.5f)), -1, ((int) this.screenHeight) / 2);
                } else if (this.screenEffectMask == 2) {
                    LayoutUtils.setLayout(this.effectViews[0], (int) ((-this.screenWidth) * this.coefficientLong * 0.5f), 0, ((int) this.screenWidth) / 2, -1);
                    LayoutUtils.setLayout(this.effectViews[1], 0, (int) ((-this.screenHeight) * this.coefficientLong * 0.5f), -1, ((int) this.screenHeight) / 2);
                    LayoutUtils.setLayout(this.effectViews[2], (int) (this.screenWidth - ((this.screenWidth * this.coefficientShort) * 0.5f)), 0, ((int) this.screenWidth) / 2, -1);
                    LayoutUtils.setLayout(this.effectViews[3], 0, (int) (this.screenHeight - ((this.screenHeight * this.coefficientShort) * 0.5f)), -1, ((int) this.screenHeight) / 2);
                }
                break;
            case 50:
                if (this.screenEffectMask == 1) {
                    // The rectangle stays centred and is scaled by the progress on each axis, e.g.
                    // half done on 1080 by 1920 gives a 540 by 960 box at 270, 480.
                    LayoutUtils.setLayout(this.effectViews[0], (int) ((this.screenWidth / 2.0f) - ((this.screenWidth * this.coefficientLong) * 0.5f)), (int) ((this.screenHeight / 2.0f) - ((this.screenHeight * this.coefficientLong) * 0.5f)), (int) (this.screenWidth * this.coefficientLong), (int) (this.screenHeight * this.coefficientLong));
                } else if (this.screenEffectMask == 2) {
                    LayoutUtils.setLayout(this.effectViews[0], (int) ((this.screenWidth / 2.0f) - ((this.screenWidth * this.coefficientShort) * 0.5f)), (int) ((this.screenHeight / 2.0f) - ((this.screenHeight * this.coefficientShort) * 0.5f)), (int) (this.screenWidth * this.coefficientShort), (int) (this.screenHeight * this.coefficientShort));
                }
                break;
            default:
                break;
        }
        // An "in" effect leaves the screen clear once it has finished
        if (this.screenEffectCountDown <= 0 && this.screenEffectMask == 2) {
            while (i < this.effectViews.length) {
                LayoutUtils.removeFromParent(this.effectViews[i]);
                this.effectViews[i] = null;
                i++;
            }
            System.gc();
        }
    }

    private boolean exportFont(boolean prevContent, Element aTag) {
        String size = null;
        String color = null;
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("size")) {
                size = tagAttribute[1];
            } else if (tagAttribute[0].equalsIgnoreCase("color")) {
                color = tagAttribute[1];
            }
        }
        if (color != null) {
            // DEFAULT gives black, not the starting colour that resetState sets.
            if (color.equalsIgnoreCase("DEFAULT")) {
                color = "000000";
            }
            this.textColorHex = color;
            // The colour applies to the current window at once and to windows created later
            // through textColorHex.
            if (this.textWindow != null) {
                TextView aTextView = (TextView) this.textWindow.findViewById(R.id.windowText);
                aTextView.setTextColor(Color.parseColor("#" + this.textColorHex));
            }
            this.saveData.frames[0].fontColor = this.textColorHex;
        }
        return prevContent;
    }

    private void refreshTextWindow() {
        Log.d("debug", "windowTextRemainAddString 0 : settingData.getTextSpeed(): " + this.gameSettings.getTextSpeed());
        Log.d("debug", "windowTextRemainAddString 1 : skipFlag: " + this.skipMode);
        // Speeds 0 to 2 reveal text gradually, starting from the first character, with a
        // transparent full-screen button catching taps during the reveal; other speeds, or skip
        // mode, append the whole text at once.
        if (this.gameSettings.getTextSpeed() <= 2 && !this.skipMode) {
            this.textCharIndex = 0;
            this.textWindowButton = new Button(this.activity);
            this.textWindowButton.setBackgroundColor(Color.parseColor("#00ffffff"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.textWindowButton.setOnClickListener(new ConfirmTextListener(this));
            this.rootLayout.addView(this.textWindowButton, params);
            this.skipButton.bringToFront();
            this.menuButton.bringToFront();
            return;
        }
        TextView windowText = (TextView) this.textWindow.findViewById(R.id.windowText);
        windowText.setText(windowText.getText() + this.pendingText);
        this.pendingText = "";
    }

    private boolean exportKeyword(boolean prevContent, Element aTag) {
        // The keyword value selects one of three player names from GameSettings; any other value
        // leaves the text empty and shows nothing.
        this.pendingText = "";
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("keyword")) {
                if (tagAttribute[1].equalsIgnoreCase("主人公の苗字")) {
                    this.pendingText = this.gameSettings.getMyCharaLastName();
                } else if (tagAttribute[1].equalsIgnoreCase("主人公の名前")) {
                    this.pendingText = this.gameSettings.getMyCharaFirstName();
                } else if (tagAttribute[1].equalsIgnoreCase("主人公のニックネーム")) {
                    this.pendingText = this.gameSettings.getMyCharaNickName();
                }
            }
        }
        if (!this.pendingText.equalsIgnoreCase("")) {
            if (this.textWindow == null) {
                createTextWindow(0);
            }
            this.saveData.frames[0].windowText += this.pendingText;
            // Replaces the last back-log entry, so at least one entry must already exist.
            addBackLog(false);
            refreshTextWindow();
        }
        // Returning true makes the next text append after the inserted name.
        return true;
    }

    private void showKeyWaitIcon() {
        // Created once and reused by later waits, so the animation is not restarted while the icon
        // exists.
        if (this.keyWaitIcon == null) {
            this.keyWaitIcon = new ImageView(this.activity);
            this.keyWaitIcon.setImageResource(R.anim.key_wait);
            AnimationDrawable aKeyWaitAnime = (AnimationDrawable) this.keyWaitIcon.getDrawable();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Placed to the right of the screen centre by a scaled 167 and above the bottom edge
            // by the height of the text_anime_01 bitmap.
            params.setMargins(((int) this.screenWidth) / 2 + LayoutUtils.scaleToPx(this.activity, 1.5f, 167), ((int) this.screenHeight) - ImageLoader.getBitmapHeight(this.activity, R.drawable.text_anime_01), 0, 0);
            this.rootLayout.addView(this.keyWaitIcon, params);
            aKeyWaitAnime.start();
        }
        this.keyWaitIcon.bringToFront();
    }

    private boolean exportExp(boolean prevContent, Element aTag) {
        String exp = "";
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("exp")) {
                exp = tagAttribute[1];
            }
        }
        try {
            // Assignments are allowed here; a failure such as division by zero is logged and
            // leaves the flags as they were when it stopped.
            evaluateFormula(exp, false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("debug", "変数への演算代入に失敗した");
        }
        return prevContent;
    }

    private void showSelectButtons() {
        Log.d("debug", "showSelect 0 : selectList.size(): " + this.selectList.size());
        Log.d("debug", "showSelect 1 : selectButton.size(): " + this.selectButtons.size());
        // The tap overlays are removed so they cannot swallow clicks meant for the choices.
        if (this.keyWaitButton != null) {
            LayoutUtils.removeFromParent(this.keyWaitButton);
            this.keyWaitButton = null;
        }
        if (this.textWindowButton != null) {
            LayoutUtils.removeFromParent(this.textWindowButton);
            this.textWindowButton = null;
        }
        // Choosing always leaves skip mode, and the skip button stays unclickable until
        // restoreSkipButton.
        this.skipMode = false;
        this.skipButton.setClickable(false);
        this.skipButton.setBackgroundResource(R.drawable.skip_button_stateful);
        LayoutUtils.removeFromParent(this.autoButton);
        this.autoButton = null;
        this.selectBackground = new View(this.activity);
        // A black layer at alpha 128 dims the scene behind the choices.
        LayoutUtils.addViewAt(this.rootLayout, this.selectBackground, Color.argb(128, 0, 0, 0), 0, 0, -1, -1);
        int offsetY = LayoutUtils.scaleToPx(this.activity, 1.5f, 50);
        int windowHeight = ImageLoader.getBitmapHeight(this.activity, R.drawable.window_select_off);
        int padding = LayoutUtils.scaleToPx(this.activity, 1.5f, 10);
        for (int i = 0; i < this.selectList.size(); i++) {
            Button aSelectButton = (Button) this.activity.getLayoutInflater().inflate(R.layout.select_button, null);
            aSelectButton.setText(this.selectList.get(i).label);
            // Each button's id is its index in selectList, which identifies the chosen entry.
            aSelectButton.setId(i);
            aSelectButton.setOnClickListener(new ShowSelectListener(this));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // The first button's top margin is half the screen height minus the choice count times
            // offsetY, and each next button sits lower by windowHeight plus padding.
            params.setMargins(0, (int) ((this.screenHeight / 2.0f) - ((float) (this.selectList.size() * offsetY)) + ((float) ((windowHeight + padding) * i))), 0, 0);
            this.rootLayout.addView(aSelectButton, params);
            this.selectButtons.add(aSelectButton);
        }
        this.menuButton.bringToFront();
        System.gc();
        Log.d("debug", "showSelect 4 : selectButton.size(): " + this.selectButtons.size());
    }

    private boolean exportEnd(boolean prevContent, Element aTag) {
        // An end tag reached outside a skip only ends the text run, so the next text clears the
        // window.
        return false;
    }

    private boolean exportIf(boolean prevContent, Element aTag) {
        String formula = "";
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("cond")) {
                formula = tagAttribute[1];
            }
        }
        if (formula.length() == 0) {
            Log.d("debug", "IF条件式が無い");
        }
        try {
            // A zero result skips to the matching end tag within the same frame; any other result
            // runs the body, whose end then reaches exportEnd.
            if (evaluateFormula(formula, true) == 0) {
                this.repeatToken = true;
                this.ifSelectActive = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean exportSelect(boolean prevContent, Element aTag) {
        String formula = "";
        String label = "";
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("text")) {
                label = tagAttribute[1];
            } else if (tagAttribute[0].equalsIgnoreCase("cond")) {
                formula = tagAttribute[1];
            }
        }
        // A select with no cond, or with a true cond, becomes a choice whose restart address is
        // just past its tag; its body is then skipped until the end tag, which fills in the end
        // address.
        if (formula.length() == 0) {
            Log.d("debug", "exportSelect 0 : ( aReader.advDataPointer ) : " + this.aReader.position);
            this.repeatToken = true;
            this.ifSelectActive = true;
            this.selectFlag = 1;
            this.selectList.add(new ChoiceEntry(label, this.aReader.position, 0));
        } else {
            Log.d("debug", "exportSelect 1 : ( aReader.advDataPointer ) : " + this.aReader.position);
            try {
                if (evaluateFormula(formula, true) != 0) {
                    this.repeatToken = true;
                    this.ifSelectActive = true;
                    this.selectFlag = 1;
                    this.selectList.add(new ChoiceEntry(label, this.aReader.position, 0));
                } else {
                    this.repeatToken = true;
                    this.ifSelectActive = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("debug", "exportSelect 2 : ( selectFlag ) : " + this.selectFlag);
        }
        return false;
    }

    private boolean exportSaveTitle(boolean prevContent, Element aTag) {
        String title = "";
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("title")) {
                title = tagAttribute[1];
            }
        }
        // The title and the current position are written to the autosave frame at once, without a
        // wait flag.
        this.saveData.frames[0].saveTitle = title;
        saveCheckpoint(false);
        return prevContent;
    }

    private boolean exportAutosave(boolean prevContent, Element aTag) {
        saveCheckpoint(false);
        return prevContent;
    }

    private boolean exportRandom(boolean prevContent, Element aTag) {
        String varName = "";
        int min = 0;
        // Bounds default to 0 and 1, giving either value with equal chance.
        int max = 1;
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("var")) {
                varName = tagAttribute[1];
            } else if (tagAttribute[0].equalsIgnoreCase("min")) {
                min = Integer.parseInt(tagAttribute[1]);
            } else if (tagAttribute[0].equalsIgnoreCase("max")) {
                max = Integer.parseInt(tagAttribute[1]);
            }
        }
        try {
            // setFlag can throw IOException, which is only logged along with the range and name.
            this.saveData.setFlag(varName, randomInt(min, max));
            Log.d("debug", "executeRandom 0 : " + varName + ": " + this.saveData.getFlag(varName));
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("debug", "乱数(" + min + "～" + max + ")生成＆変数(" + varName + ")の数値代入データ保存が失敗した");
        }
        return prevContent;
    }

    private boolean exportNextScript(boolean prevContent, Element aTag) {
        String path = null;
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("src")) {
                path = tagAttribute[1];
            }
        }
        if (path != null) {
            // Script names are relative to scenario/adv/, and whereIsScript decides between asset
            // and downloaded file.
            this.nextScriptPath = "scenario/adv/" + path;
            Log.d("debug", "executeNextScript 0 : nextScriptPath: " + this.nextScriptPath);
            int existsFlag = whereIsScript(this.nextScriptPath);
            if (existsFlag == 0 || existsFlag == 1) {
                Log.d("debug", "executeNextScript 1 : スクリプトが存在する");
                boolean isAsset = existsFlag == 0;
                this.scriptPath = this.nextScriptPath;
                this.saveData.frames[0].scriptPath = this.scriptPath;
                // A found script replaces the reader's input within this engine and reading
                // restarts at position 0 on the next element.
                if (openScript(isAsset)) {
                    this.aReader.position = 0;
                    this.aReader.clearPushback();
                    this.saveData.frames[0].advDataPointer = this.aReader.position;
                } else {
                    Log.d("debug", "advEngine script open error !!!");
                }
                this.nextScriptPath = "";
            } else {
                // A missing script hands over to the state handler through the nextScript state,
                // with nextScriptPath left set for it, and stops the loop.
                Log.d("debug", "executeNextScript 2 : スクリプトが存在しない");
                this.engineState.state = ScriptState.nextScript;
                closeScript();
            }
        } else {
            Log.d("debug", "executeNextScript 3 : SRC属性の指定がない");
            this.nextScriptPath = "";
        }
        return prevContent;
    }

    private boolean exportDataSend(boolean prevContent, Element aTag) {
        String id = null;
        for (String[] tagAttribute : aTag.getAttributes()) {
            if (tagAttribute[0].equalsIgnoreCase("id")) {
                id = tagAttribute[1];
            }
        }
        Log.d("debug", "executeDataSend 0 : id : " + id);
        // Only an id of exactly eight characters is used.
        if (id == null || id.length() != 8) {
            Log.d("debug", "ID属性の指定がない");
        } else {
            // Characters 2-3 of the id hold the check point number
            int checkPoint = Integer.parseInt(id.substring(2, 4));
            Log.d("debug", "executeDataSend 1 : checkPoint : " + checkPoint);
            // A checkpoint of 0 and one of 99 each open their own dialog, and every other value
            // shares a third; for an id whose characters 2 and 3 are 05, parseInt gives 5, the
            // third case. Non-digits throw NumberFormatException, which drawFrame catches.
            if (checkPoint == 0) {
                MainActivity.networkClient.showDialog(5, -1, id);
            } else if (checkPoint == 99) {
                MainActivity.networkClient.showDialog(6, -1, id);
            } else {
                MainActivity.networkClient.showDialog(7, -1, id);
            }
        }
        return prevContent;
    }

    public int loadSaveData(int index) {
        Log.d("debug", "setLoadData 0 : scriptPath: " + this.saveData.frames[index].scriptPath);
        // Returns whereIsScript's result; when the script is missing, nothing is restored.
        int existsFlag = whereIsScript(this.saveData.frames[index].scriptPath);
        if (existsFlag == 0 || existsFlag == 1) {
            this.scriptPath = this.saveData.frames[index].scriptPath;
            // Only the reader position is set; the script text itself is not loaded here.
            this.aReader.position = this.saveData.frames[index].advDataPointer;
            this.aReader.clearPushback();
            Log.d("debug", "setLoadData 1 : advDataPointer: " + this.aReader.position);
            Log.d("debug", "setLoadData 2 : backLog: " + this.saveData.frames[index].backLog);
            try {
                // Saved entries are appended to backLogList, which resetState empties beforehand.
                JSONArray backLogArray = new JSONArray(this.saveData.frames[index].backLog);
                for (int i = 0; i < backLogArray.length(); i++) {
                    String key = backLogArray.getJSONObject(i).getString("charaName");
                    String value = backLogArray.getJSONObject(i).getString("windowText");
                    Log.d("debug", "setLoadData 3 : backLog array[ " + i + " ]: " + key + " : " + value);
                    this.backLogList.add(new StringPair(key, value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.textColorHex = this.saveData.frames[index].fontColor;
            if (this.textWindow != null) {
                this.rootLayout.removeView(this.textWindow);
            }
            // The window is rebuilt with its saved type, text and speaker, with the placeholder
            // name resolved again.
            if (this.saveData.frames[index].windowVisible) {
                createTextWindow(this.saveData.frames[index].windowType);
                TextView windowText = (TextView) this.textWindow.findViewById(R.id.windowText);
                windowText.setText(this.saveData.frames[index].windowText);
                TextView aCharaName = (TextView) this.activity.findViewById(R.id.charaName);
                if (aCharaName != null) {
                    aCharaName.setText(replaceCharaName(this.saveData.frames[index].windowCharaName));
                }
            }
            // A saved key wait is rearmed, so the reader waits for a tap before going on.
            if (this.saveData.frames[index].keyWaitFlag) {
                keyWaitCore(this.saveData.frames[index].cursorVisible);
            }
            this.bgColor = this.saveData.frames[index].backgroundColor;
            // Layers are restored at their saved draw positions and scales, with no effect or move
            // running.
            for (int i2 = 0; i2 < this.saveData.frames[index].imageLayers.length; i2++) {
                this.layers[i2].imagePath = this.saveData.frames[index].imageLayers[i2].path;
                this.layers[i2].effectType = 0;
                this.layers[i2].duration = 0;
                this.layers[i2].countDown = 0;
                this.layers[i2].baseX = 0.0f;
                this.layers[i2].baseY = 0.0f;
                this.layers[i2].x = this.saveData.frames[index].imageLayers[i2].drawX;
                this.layers[i2].y = this.saveData.frames[index].imageLayers[i2].drawY;
                this.layers[i2].moveX = 0.0f;
                this.layers[i2].moveY = 0.0f;
                this.layers[i2].scaleX = this.saveData.frames[index].imageLayers[i2].scaleX;
                this.layers[i2].scaleY = this.saveData.frames[index].imageLayers[i2].scaleY;
                this.layers[i2].loop = false;
                this.layers[i2].async = false;
                this.layers[i2].align = 3;
                this.layers[i2].scrollLoop = false;
                if (this.layers[i2].imagePath.equalsIgnoreCase("")) {
                    this.layers[i2].bitmap = null;
                } else {
                    try {
                        if (this.useAssetFlag) {
                            this.layers[i2].bitmap = this.imageLoader.loadBitmap(this.useAssetFlag, "scenario/img/" + this.layers[i2].imagePath);
                        } else {
                            this.layers[i2].bitmap = this.imageLoader.loadBitmap(this.useAssetFlag, MainActivity.appDataDirPath + "scenario/img/" + this.layers[i2].imagePath);
                        }
                    } catch (InvalidKeyException e2) {
                        e2.printStackTrace();
                        Log.d("debug", "画像データ復号化エラー : " + this.layers[i2].imagePath);
                        MainActivity.networkClient.showDialog(13, 4, null);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        Log.d("debug", "画像データ読み込みエラー : " + this.layers[i2].imagePath);
                        DialogUtils.showToast(this.activity, "画像データ読み込みエラー : " + this.layers[i2].imagePath);
                    }
                }
            }
            // A saved BGM path is reloaded on channel 1 and played looping.
            if (!this.saveData.frames[index].playingBgmPath.equalsIgnoreCase("")) {
                try {
                    if (this.useAssetSoundFlag) {
                        this.soundPlayers[1].loadAndPrepare(this.useAssetSoundFlag, "scenario/snd/" + this.saveData.frames[index].playingBgmPath);
                    } else {
                        this.soundPlayers[1].loadAndPrepare(this.useAssetSoundFlag, MainActivity.appDataDirPath + "scenario/snd/" + this.saveData.frames[index].playingBgmPath);
                    }
                    this.soundPlayers[1].play(true);
                } catch (InvalidKeyException e4) {
                    e4.printStackTrace();
                    Log.d("debug", "音声データ復号化エラー : scenario/snd/" + this.saveData.frames[index].playingBgmPath);
                    MainActivity.networkClient.showDialog(13, 4, null);
                } catch (Exception e5) {
                    e5.printStackTrace();
                    Log.d("debug", "音声データ読み込みエラー : scenario/snd/" + this.saveData.frames[index].playingBgmPath);
                    DialogUtils.showToast(this.activity, "音声データ読み込みエラー : scenario/snd/" + this.saveData.frames[index].playingBgmPath);
                }
            }
        }
        return existsFlag;
    }

    // Returns 0 when the script is an asset, 1 when it is a downloaded file, -1 when it is missing
    public int whereIsScript(String path) {
        // Assets are checked first, so an asset wins over a downloaded file at the same path.
        if (AssetFiles.assetExists(this.activity, path)) {
            Log.d("debug", "whereIsScript 0 : " + path + " はアセット内にあり");
            return 0;
        }
        if (FileUtils.fileExists(MainActivity.appDataDirPath + path)) {
            Log.d("debug", "whereIsScript 1 : " + path + " はファイル内にあり");
            return 1;
        }
        Log.d("debug", "whereIsScript 2 : " + path + " はどこにも無い");
        return -1;
    }

    public void resetState() {
        // Returns every piece of script state to its starting value and removes views the script
        // created. Sound players, skip and menu buttons and the surface view stay as they are.
        this.skipMode = false;
        this.autoButton = null;
        this.engineState.state = ScriptState.idling;
        this.nextScriptPath = "";
        this.backLogList.clear();
        this.timeWaitCount = 0;
        this.keyWaitFlag = false;
        this.soundWaitFlag = false;
        this.bgColor = Color.BLACK;
        this.pendingText = "";
        this.textColorHex = "a3584c";
        this.textSpeedCounter = 0;
        this.textCharIndex = 0;
        this.cursorVisible = true;
        this.imageWaitCount = 0;
        this.screenEffectType = 0;
        this.screenEffectMask = 1;
        this.screenEffectTime = 0;
        this.screenEffectCountDown = 0;
        this.screenEffectCountUp = 0;
        this.screenEffectColor = "";
        this.coefficientLong = 0.0f;
        this.coefficientShort = 0.0f;
        this.ifSelectActive = false;
        this.ifSelectCount = 0;
        this.selectFlag = 0;
        this.selectConfluenceEndAddress = 0;
        this.confluenceAddress = 0;
        // Fresh layers drop bitmaps, effects and positions from the previous scene.
        this.layers[0] = new Layer();
        this.layers[1] = new Layer();
        this.layers[2] = new Layer();
        this.layers[3] = new Layer();
        this.layers[4] = new Layer();
        this.layers[5] = new Layer();
        this.layers[6] = new Layer();
        this.layers[7] = new Layer();
        this.layers[8] = new Layer();
        this.layers[9] = new Layer();
        for (int viewIndex = 0; viewIndex < this.effectViews.length; viewIndex++) {
            LayoutUtils.removeFromParent(this.effectViews[viewIndex]);
            this.effectViews[viewIndex] = null;
        }
        this.selectList.clear();
        LayoutUtils.removeFromParent(this.keyWaitIcon);
        LayoutUtils.removeFromParent(this.keyWaitButton);
        LayoutUtils.removeFromParent(this.textWindowButton);
        LayoutUtils.removeFromParent(this.textWindow);
        LayoutUtils.removeFromParent(this.loveIcon);
        LayoutUtils.removeFromParent(this.selectBackground);
        for (int i = 0; i < this.selectButtons.size(); i++) {
            LayoutUtils.removeFromParent(this.selectButtons.get(i));
        }
        this.selectButtons.clear();
        this.keyWaitIcon = null;
        this.keyWaitButton = null;
        this.textWindowButton = null;
        this.textWindow = null;
        this.loveIcon = null;
        this.selectBackground = null;
        if (this.aReader == null) {
            this.aReader = new MarkupLexer();
        }
        this.currentToken = null;
        this.lastResult = false;
    }

    public void displaySaveData(Dialog aSaveDialog, boolean showAll) {
        // A slot counts as used only with a non-empty title and a positive update time; an unused
        // slot's button is made unclickable unless showAll is set.
        if (this.saveData.frames[1].saveTitle.length() <= 0 || 0 >= this.saveData.frames[1].lastUpdateMillis) {
            if (!showAll) {
                aSaveDialog.findViewById(R.id.saveFrame01Button).setClickable(false);
            }
        } else {
            ((TextView) aSaveDialog.findViewById(R.id.saveFrame01Title)).setText(this.saveData.frames[1].saveTitle);
            ((TextView) aSaveDialog.findViewById(R.id.saveFrame01Date)).setText(CodecUtils.formatMillis(this.saveData.frames[1].lastUpdateMillis, AppConstants.dateTimeFormat));
        }
        if (this.saveData.frames[2].saveTitle.length() <= 0 || 0 >= this.saveData.frames[2].lastUpdateMillis) {
            if (!showAll) {
                aSaveDialog.findViewById(R.id.saveFrame02Button).setClickable(false);
            }
        } else {
            ((TextView) aSaveDialog.findViewById(R.id.saveFrame02Title)).setText(this.saveData.frames[2].saveTitle);
            ((TextView) aSaveDialog.findViewById(R.id.saveFrame02Date)).setText(CodecUtils.formatMillis(this.saveData.frames[2].lastUpdateMillis, AppConstants.dateTimeFormat));
        }
        if (this.saveData.frames[3].saveTitle.length() <= 0 || 0 >= this.saveData.frames[3].lastUpdateMillis) {
            if (!showAll) {
                aSaveDialog.findViewById(R.id.saveFrame03Button).setClickable(false);
            }
        } else {
            ((TextView) aSaveDialog.findViewById(R.id.saveFrame03Title)).setText(this.saveData.frames[3].saveTitle);
            ((TextView) aSaveDialog.findViewById(R.id.saveFrame03Date)).setText(CodecUtils.formatMillis(this.saveData.frames[3].lastUpdateMillis, AppConstants.dateTimeFormat));
        }
        Log.d("debug", "displaySaveData 0 : saveData.frameData[ 1 ].saveTitle: " + this.saveData.frames[1].saveTitle);
        Log.d("debug", "displaySaveData 1 : saveData.frameData[ 1 ].lastUpdateMSec: " + this.saveData.frames[1].lastUpdateMillis);
        Log.d("debug", "displaySaveData 2 : saveData.frameData[ 2 ].saveTitle: " + this.saveData.frames[2].saveTitle);
        Log.d("debug", "displaySaveData 3 : saveData.frameData[ 2 ].lastUpdateMSec: " + this.saveData.frames[2].lastUpdateMillis);
        Log.d("debug", "displaySaveData 4 : saveData.frameData[ 3 ].saveTitle: " + this.saveData.frames[3].saveTitle);
        Log.d("debug", "displaySaveData 5 : saveData.frameData[ 3 ].lastUpdateMSec: " + this.saveData.frames[3].lastUpdateMillis);
    }

    public boolean initialize(ViewGroup rootLayout, float width, float height) {
        boolean res = true;
        CanvasSurfaceView surfaceView = new CanvasSurfaceView(this.activity);
        // Added first, so views added later stack above the drawing surface.
        rootLayout.addView(surfaceView);
        this.rootLayout = rootLayout;
        this.gameView = surfaceView;
        this.screenWidth = width;
        this.screenHeight = height;
        Log.d("debug", "レイアウトサイズ: " + width + " x " + height);
        // A zero or negative size returns false with no sound players, image loader or buttons
        // created.
        if (width <= 0.0f || height <= 0.0f) {
            res = false;
        } else {
            this.screenAspectRatio = width / height;
            Log.d("debug", "レイアウトサイズ横縦比率: " + this.screenAspectRatio);
            // Strip sizes for blinds: a 1080 width gives 1080/16 = 67 pixels per strip.
            this.effectStepWidth = (int) (width / ((float) this.effectViews.length));
            this.effectStepHeight = (int) (height / ((float) this.effectViews.length));
            this.soundPlayers[0] = new MusicPlayer(this.activity);
            this.soundPlayers[1] = new MusicPlayer(this.activity);
            this.soundPlayers[2] = new MusicPlayer(this.activity);
            this.soundPlayers[3] = new MusicPlayer(this.activity);
            Log.d("debug", "soundPlayerList.length: " + this.soundPlayers.length);
            this.soundPlayers[0].setSoundVolume(AppConstants.volumeSteps[this.gameSettings.getSeVolume()]);
            // Channel 1 takes the BGM volume, the others the sound-effect volume.
            this.soundPlayers[1].setSoundVolume(AppConstants.bgmVolumeSteps[this.gameSettings.getBgmVolume()]);
            this.soundPlayers[2].setSoundVolume(AppConstants.volumeSteps[this.gameSettings.getSeVolume()]);
            this.soundPlayers[3].setSoundVolume(AppConstants.volumeSteps[this.gameSettings.getSeVolume()]);
            this.imageLoader = new ImageLoader(this.activity);
            Log.d("debug", "displayDensity: " + LayoutUtils.getScaleFactor(this.activity, 1.5f));
            createSkipButton();
            createMenuButton();
        }
        return res;
    }

    public boolean openScript(boolean isAsset) {
        String script;
        Log.d("debug", "scriptOpen 0 : ( isAsset ) : " + isAsset);
        Log.d("debug", "scriptOpen 1 : ( scriptPath ) : " + this.scriptPath);
        String pathSuffix = FileUtils.getExtension(this.scriptPath);
        Log.d("debug", "scriptOpen 2 : ( pathSuffix ) : " + pathSuffix);
        // Chosen by extension: adv is plain UTF-8 text, enc is AES-decrypted with
        // MainActivity.sceneLabelKey into UTF-8, and any other extension hands null to the reader.
        if (pathSuffix.equalsIgnoreCase("adv")) {
            try {
                if (isAsset) {
                    script = AssetFiles.readAssetText(this.activity, this.scriptPath);
                } else {
                    script = FileUtils.readTextFile(MainActivity.appDataDirPath + this.scriptPath, "UTF-8");
                }
                Log.d("debug", "スクリプト(" + this.scriptPath + ")の読み込みに成功しました。");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("debug", "スクリプト(" + this.scriptPath + ")の読み込みに失敗しました。");
                // Read and decrypt failures return false before the reader is touched.
                return false;
            }
        } else if (pathSuffix.equalsIgnoreCase("enc")) {
            byte[] ciphertext = null;
            try {
                if (isAsset) {
                    ciphertext = AssetFiles.readAssetBytes(this.activity, this.scriptPath);
                } else {
                    ciphertext = FileUtils.readFileBytes(MainActivity.appDataDirPath + this.scriptPath);
                }
                Log.d("debug", "スクリプト(" + this.scriptPath + ")の読み込みに成功しました。");
            } catch (IOException e2) {
                e2.printStackTrace();
                Log.d("debug", "スクリプト(" + this.scriptPath + ")の読み込みに失敗しました。");
                return false;
            }
            try {
                script = new AesDecryptor(MainActivity.sceneLabelKey, "UTF-8").decryptToString(ciphertext, "UTF-8");
            } catch (InvalidKeyException e3) {
                e3.printStackTrace();
                Log.d("debug", "スクリプト(" + this.scriptPath + ")データ復号化エラー");
                MainActivity.networkClient.showDialog(13, 4, null);
                return false;
            } catch (Exception e4) {
                e4.printStackTrace();
                Log.d("debug", "スクリプト(" + this.scriptPath + ")の復号化に失敗しました。");
                return false;
            }
        } else {
            script = null;
        }
        this.aReader.setInput(script);
        // The path is also recorded in the autosave frame so a checkpoint can reopen it.
        this.saveData.frames[0].scriptPath = this.scriptPath;
        Log.d("debug", "scriptOpen 3 : 読み込み完了");
        return true;
    }

    public String replaceCharaName(String aCharaName) {
        // Three placeholder names map to the names set in GameSettings; any other name comes back
        // unchanged.
        if (aCharaName.equals("主人公の苗字")) {
            return this.gameSettings.getMyCharaLastName();
        }
        if (aCharaName.equals("主人公の名前")) {
            return this.gameSettings.getMyCharaFirstName();
        }
        if (aCharaName.equals("主人公のニックネーム")) {
            return this.gameSettings.getMyCharaNickName();
        }
        return aCharaName;
    }

    public void restoreSkipButton() {
        // Leaves skip mode and makes the skip button clickable again, whereas the end of a script
        // and showSelectButtons leave it unclickable.
        this.skipMode = false;
        this.skipButton.setClickable(true);
        this.skipButton.setBackgroundResource(R.drawable.skip_button_stateful);
        LayoutUtils.removeFromParent(this.autoButton);
        this.autoButton = null;
        System.gc();
    }

    public void startLoop() {
        // Starts only when a surface view exists and no loop is scheduled; new Handler() binds to
        // the calling thread's Looper, and the runnable is posted once.
        if (this.gameView != null && this.handler == null && this.loopRunnable == null) {
            Log.d("debug", "メインスレッド実行");
            this.handler = new Handler();
            this.loopRunnable = new UpdateLoopRunnable(this);
            if (!(this.handler == null || this.loopRunnable == null)) {
                this.handler.post(this.loopRunnable);
            }
        }
    }

    public void closeScript() {
        Log.d("debug", "scriptClose 0");
        // The reader is dropped, so resetState must make a new one before another script can be
        // read.
        this.aReader = null;
        this.currentToken = null;
        // Both references are cleared, which lets startLoop schedule the loop again later.
        if (!(this.handler == null || this.loopRunnable == null)) {
            this.handler.removeCallbacks(this.loopRunnable);
            this.loopRunnable = null;
            this.handler = null;
        }
        Log.d("debug", "scriptClose 1");
    }

    public void releaseSounds() {
        try {
            // Works on the engine held in MainActivity.advEngine; the first IOException ends the
            // loop, leaving later channels as they were.
            for (MusicPlayer player : MainActivity.advEngine.soundPlayers) {
                player.reset();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) t;
    }
}

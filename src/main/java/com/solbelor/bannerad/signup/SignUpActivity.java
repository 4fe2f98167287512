/*
 * An abstract Activity for an email sign-up screen that collects first name, last name and email,
 * checks only the email format, and sends the data on a background thread. onCreate calls the
 * subclass's setSignUpParam before initView, so the icon, game name and paid-mode fields must be
 * set by then. The worker thread reports through _handler as SIGN_UP_SUCCESSFUL or SIGN_UP_FAIL,
 * and the UI reacts on the main thread. Success, failure, "no thanks" and the back key all end in
 * the subclass's backToGameActivity.
 */
package com.solbelor.bannerad.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbelor.bannerad.R;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.exception.RpcException;

import java.util.Locale;

public abstract class SignUpActivity extends Activity {

    /**
     * Message codes the worker thread posts to _handler; handleMessage ignores any other code.
     */
    private static final int SIGN_UP_SUCCESSFUL = 1;
    private static final int SIGN_UP_FAIL = 2;
    public static final String HAS_SIGN_UP_SUCCESSFUL = "has_sign_up_successful";

    private static final String PRIVACY_LINK = "http://privacy.example/privacy.htm";
    /**
     * Paid mode is off by default, so the pay text view is shown only when a subclass sets this to
     * true in setSignUpParam.
     */
    protected boolean _isPaidMode = false;
    protected String _paidTitle = "";
    private TextView _titleText;
    private TextView _payContent;
    private EditText _firstNameEdit;
    private EditText _lastNameEdit;
    private EditText _mailEdit;
    private Button _signUp;
    private Button _noBtn;
    private TextView _privacy;
    private ProgressDialog _progress;
    private Dialog _emptyFirstNameDialog;
    private Dialog _emptylastNameDialog;
    private Dialog _invalidMailDialog;
    protected int _iconResourceID;
    protected String _gameName;
    private ImageView _icon;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity (the main thread), so dialogs and toasts can be shown here safely after the worker
     * thread posts.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SIGN_UP_SUCCESSFUL:
                    // _progress is non-null here because the sign-up click shows it before
                    // submitMail starts the thread.
                    _progress.dismiss();
                    // The subclass hook and the stored success flag run before the dialog opens;
                    // the dialog's OK button then leaves the screen.
                    signUpSuccessful();
                    showSuccessDialog();
                    break;
                case SIGN_UP_FAIL:
                    _progress.dismiss();
                    Toast.makeText(getApplicationContext(),
                            R.string.mail_sign_up_fail, Toast.LENGTH_LONG).show();
                    // On failure the screen closes at once instead of letting the user try again.
                    backToGameActivity();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_signup);
        // Must run before initView, which reads _iconResourceID, _gameName, _isPaidMode and
        // _paidTitle.
        setSignUpParam();
        initView();
    }

    public abstract void setSignUpParam();

    /**
     * Runs the subclass action first, then records the success through SignUpUtil.
     */
    private void signUpSuccessful() {
        doActionAfterSignUp();
        SignUpUtil.SignUpSuccessful(getApplicationContext());
    }

    public abstract void doActionAfterSignUp();

    private void initView() {
        _icon = (ImageView) findViewById(R.id.mail_game_icon);
        _icon.setImageResource(_iconResourceID);
        _titleText = (TextView) findViewById(R.id.mail_title);
        // If the subclass leaves _gameName null, string concatenation shows the word "null" in the
        // title.
        _titleText.setText(getString(R.string.mail_welcome) + " " + _gameName);

        // When paid mode is off, the pay view keeps the visibility set in the layout.
        if (_isPaidMode) {
            _payContent = (TextView) findViewById(R.id.mail_pay_content);
            _payContent.setText(_paidTitle);
            _payContent.setVisibility(View.VISIBLE);
        }

        _firstNameEdit = (EditText) findViewById(R.id.mail_edit_firstName);
        _lastNameEdit = (EditText) findViewById(R.id.mail_edit_lastName);
        _mailEdit = (EditText) findViewById(R.id.mail_edit_email);
        _mailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        _noBtn = (Button) findViewById(R.id.mail_no_thanks);
        _signUp = (Button) findViewById(R.id.mail_sign_up);
        _privacy = (TextView) findViewById(R.id.mail_privacy_policy);

        setListener();
    }

    private void setListener() {
        _signUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                String mail = _mailEdit.getText().toString();
                String firstName = _firstNameEdit.getText().toString();
                String lastName = _lastNameEdit.getText().toString();

                // Only the email is validated; empty first or last names are still sent as typed.
                if (!SignUpUtil.matchMailFormat(mail)) {
                    showInvalidMailDialog();
                } else {
                    // The progress dialog must be shown before the thread starts so the handler
                    // has a dialog to dismiss; the package name is sent as the app name.
                    showProgressDialog();
                    submitMail(mail, firstName, lastName, getApplicationContext().getPackageName());
                }
            }
        });

        _noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Records the refusal before leaving. The back key path below does not record it.
                SignUpUtil.canceled(getApplicationContext());
                backToGameActivity();
            }
        });


        _privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                showPrivacyDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToGameActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public abstract void backToGameActivity();

    private void showProgressDialog() {
        // Built once and reused on later submits; not cancelable, so only the handler can close
        // it.
        if (_progress == null) {
            _progress = new ProgressDialog(this);
            _progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            _progress.setTitle(R.string.mail_progress_title);
            _progress.setMessage(getString(R.string.mail_progress_content));
            _progress.setCancelable(false);
        }

        _progress.show();

    }

    private void submitMail(final String email,
                            final String firstName, final String lastName, final String appName) {
        // A new thread is started for each submit so the network call does not block the UI
        // thread.
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    // The default locale's country code, which is an empty string when the locale
                    // has no country.
                    String country_code = Locale.getDefault().getCountry();
                    AdsTransport.INSTANCE.submitEmail(email, firstName, lastName, appName, country_code);
                    _handler.sendEmptyMessage(SIGN_UP_SUCCESSFUL);

                } catch (final RpcException e) {
                    // Any RpcException becomes SIGN_UP_FAIL; success is posted only after
                    // submitEmail returns normally.
                    e.printStackTrace();
                    _handler.sendEmptyMessage(SIGN_UP_FAIL);
                }
            }
        };

        thread.start();

    }

    private void showSuccessDialog() {
        // A new dialog is built each time it is shown.
        Dialog d = new AlertDialog.Builder(this)
                .setTitle(R.string.mail_sign_up_success_title)
                .setMessage(
                        R.string.mail_sign_up_success_content)
                .setPositiveButton(getString(R.string.mail_ok_button),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                dialog.dismiss();
                                backToGameActivity();
                            }
                        }).create();

        d.show();
    }

    private void showFirstNameDialog() {
        // Built lazily on first use, then cached in the field and shown again on later calls.
        if (_emptyFirstNameDialog == null) {
            initEmptyFirstNameDialog();
        }

        _emptyFirstNameDialog.show();
    }

    private void initEmptyFirstNameDialog() {
        _emptyFirstNameDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.mail_fname_empty_title)
                .setMessage(R.string.mail_fname_empty_content)
                .setPositiveButton(getString(R.string.mail_ok_button),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                _emptyFirstNameDialog.dismiss();
                            }
                        }).create();
    }

    private void showLastNameDialog() {
        // Same lazy build-and-cache pattern as the first-name dialog.
        if (_emptylastNameDialog == null) {
            initEmptyLastNameDialog();
        }

        _emptylastNameDialog.show();
    }

    private void initEmptyLastNameDialog() {
        _emptylastNameDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.mail_lname_empty_title)
                .setMessage(R.string.mail_lname_empty_content)
                .setPositiveButton(getString(R.string.mail_ok_button),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                _emptylastNameDialog.dismiss();
                            }
                        }).create();
    }

    private void showInvalidMailDialog() {
        // Built on the first invalid email, then reused for later invalid attempts.
        if (_invalidMailDialog == null) {
            initInvaldMailDialog();
        }

        _invalidMailDialog.show();
    }

    private void initInvaldMailDialog() {
        _invalidMailDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.invalid_mail_title)
                .setMessage(R.string.invalid_mail_content)
                .setPositiveButton(getString(R.string.mail_ok_button),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                _invalidMailDialog.dismiss();
                            }
                        }).create();
    }

    private final void showPrivacyDialog() {
        AlertDialog.Builder helpDialog = new AlertDialog.Builder(this);
        helpDialog.setTitle(_gameName);

        // The WebView uses the application context and a white background, and loads PRIVACY_LINK
        // into the dialog body.
        WebView web = new WebView(getApplicationContext());
        web.setBackgroundColor(Color.WHITE);
        web.loadUrl(PRIVACY_LINK);
        helpDialog.setView(web);

        // A null listener still closes the dialog when the button is pressed.
        helpDialog.setPositiveButton(R.string.banner_ok, null);
        helpDialog.show();
    }
}

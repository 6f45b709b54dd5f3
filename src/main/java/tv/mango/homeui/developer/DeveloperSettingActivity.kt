/*
 * Provides a developer screen that switches the server environment and toggles an SMS debug flag.
 * On creation, the current EnvSetting is loaded into a field and used to preselect a radio button.
 * When the radio group changes, the field is replaced and saved, and the process is ended about
 * one second later. The SMS switch reads and writes the "open_sms_ap" boolean in CommonPref
 * through a listener that keeps no state.
 */
package tv.mango.homeui.developer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import tv.athena.util.pref.CommonPref
import tv.athena.util.taskexecutor.BackgroundTask
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity
import tv.mango.basesdk.kpi.envsetting.EnvSetting
import tv.mango.homeui.R

class DeveloperSettingActivity : MangoBaseActivity() {
    /**
     * Holds the environment being shown. setupViews assigns it before any listener can read it.
     */
    lateinit var envSetting: EnvSetting

    companion object {
        /**
         * Because it is an object, this listener holds no reference to any activity instance.
         */
        private object SmsSwitchListener : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // If CommonPref.instance() is null, the change is not stored.
                CommonPref.instance()?.putBoolean("open_sms_ap", isChecked)
            }
        }

        fun start(context: Context) =
                context.startActivity(Intent(context,
                        DeveloperSettingActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.developer_activity_setting)
        setupViews()
    }

    private fun setupViews() {
        envSetting = EnvSetting.loadEnvSetting()

        // 返回按钮
        findViewById<LinearLayout>(R.id.backBtn).setOnClickListener {
            finish()
        }

        // URI 配置
        when (envSetting) {
            // Any setting other than Product or Developer preselects the Product button.
            EnvSetting.Product -> (findViewById<RadioButton>(R.id.rbUriSettingProduct)).isChecked = true
            EnvSetting.Developer -> (findViewById<RadioButton>(R.id.rbUriSettingDev)).isChecked = true
            else -> (findViewById<RadioButton>(R.id.rbUriSettingProduct)).isChecked = true
        }

        // Unknown ids map to Product. The new value is saved before the delayed exit is scheduled,
        // so it is already stored when the process ends.
        findViewById<RadioGroup>(R.id.rgUriSetting).setOnCheckedChangeListener { _, checkedId ->
            envSetting = when (checkedId) {
                R.id.rbUriSettingProduct-> EnvSetting.Product
                R.id.rbUriSettingDev -> EnvSetting.Developer
                else -> EnvSetting.Product
            }
            // 保存设置
            saveEnvSetting()

            // 退出APP
            BackgroundTask.of {
                // do nothing
            }.onResult {
                // The empty task only serves to wait one second. Its result callback then ends the
                // whole process.
                System.exit(0)
            }.runDelayed(1000)
        }

        // 短信开关调试项
        findViewById<SwitchCompat>(R.id.smsSwitch).run {
            // Comparing with true makes a null pref store show as unchecked.
            isChecked = CommonPref.instance()?.getBoolean("open_sms_ap", false) == true
            setOnCheckedChangeListener(SmsSwitchListener)
        }
    }

    private fun saveEnvSetting() = EnvSetting.saveEnvSetting(envSetting)
}

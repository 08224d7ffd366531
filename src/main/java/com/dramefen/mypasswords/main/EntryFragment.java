/*
 * Shows one account's details through data binding and offers edit, delete and copy-password
 * actions from its own toolbar. It injects its presenter from MainActivity's component in
 * onAttach, so the presenter is set before onCreateView binds its view model. Edit starts
 * EditorActivity with the selected id for a result that MainActivity handles. Delete opens the
 * inherited confirmation.
 */
package com.dramefen.mypasswords.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.bindings.DetailBinding;
import com.dramefen.mypasswords.edit.EditorActivity;
import com.dramefen.mypasswords.model.DetailViewModel;
import com.dramefen.mypasswords.ui.AccountSettingsFragment;
import com.dramefen.mypasswords.ui.OnConfirmListener;

/**
 * Detail pane for one account, bound to the presenter's DetailViewModel. The delete confirmation
 * answers the hosting MainActivity.
 */
public class EntryFragment extends AccountSettingsFragment implements OnConfirmListener {

    private DetailBinding binding;

    /**
     * Set by EntryFragmentInjector from the activity's component in onAttach.
     */
    EntryPresenter presenter;

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first; after it, the cast requires a MainActivity host or it throws
        // ClassCastException.
        super.onAttach(context);
        ((MainActivity) context).getComponent().injectEntryFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail, container, false);
        // Binds whatever view model the presenter holds now; the delete and copy actions read it
        // again when they run.
        binding.setViewModel(presenter.getViewModel());
        View view = binding.getRoot();

        // The toolbar keeps its own menu, so in two panes the list's toolbar keeps its menu too.
        Toolbar toolbar = view.findViewById(R.id.detail_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        toolbar.inflateMenu(R.menu.detail_menu);
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_edit:
                    Intent intent = new Intent(getActivity(), EditorActivity.class);
                    // The extra is keyed "_id". The activity starts the editor, so the result
                    // arrives in MainActivity.onActivityResult, not here.
                    intent.putExtra("_id", presenter.getSelectedId());
                    requireActivity().startActivityForResult(intent, MainActivity.REQUEST_CODE);
                    return true;
                case R.id.action_delete:
                    showDeleteAccountConfirm();
                    return true;
                default:
                    return false;
            }
        });

        view.findViewById(R.id.action_copy_password).setOnClickListener(v -> {
            DetailViewModel account = presenter.getViewModel();
            ClipboardManager clipboard = (ClipboardManager) requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The account name is the clip's label and the password its text, both read from the
            // view model at click time.
            clipboard.setPrimaryClip(ClipData.newPlainText(account.name.get(), account.password.get()));
        });
        return view;
    }

    /**
     * TwoPaneActivity calls this when it shows this pane again for another account.
     */
    @Override
    public void onConfirm() {
        binding.setViewModel(presenter.getViewModel());
    }
}

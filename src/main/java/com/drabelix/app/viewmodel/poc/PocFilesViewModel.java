/*
 * Base ViewModel that gives subclasses a LiveData for the current file path and two repositories:
 * a LoanApiRepository over PocApiProvider and the shared UserRepository instance.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.data.remote.PocApiProvider;

public class PocFilesViewModel extends ViewModel {

    /**
     * The front, back and sign paths start with no value, and this class gives them no accessor.
     */
    private MutableLiveData<String> frontFilePath;
    private MutableLiveData<String> backFilePath;
    private MutableLiveData<String> signFilePath;

    protected MutableLiveData<String> currentFilePath;

    protected final LoanApiRepository pocRepository;
    protected final UserRepository fileRepository;

    public PocFilesViewModel() {
        frontFilePath = new MutableLiveData<>();
        backFilePath = new MutableLiveData<>();
        signFilePath = new MutableLiveData<>();

        currentFilePath = new MutableLiveData<>();

        pocRepository = new LoanApiRepository(PocApiProvider.getInstance());
        fileRepository = UserRepository.getInstance();
    }
}

// Stand-in for the maker's remote-service binding types, named by service.api.hide.IService.
package tv.athena.service.api

enum class ConnectStatus

interface IBindCallback

interface ITokenProvider

interface IUnbindCallback
